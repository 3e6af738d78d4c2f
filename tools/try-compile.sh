#!/bin/bash
# Compiles the build set plus the given paths under src/main/java (files or folders/), for this run only:
#   bash tools/try-compile.sh com/evrovo/framework/utils/Utils.java com/evrovo/yyb/base/
exec python3 - "$@" <<'EOF'
import os, subprocess, sys
root = os.getcwd()
src = os.path.join(root, 'src/main/java')
want = [a[len('src/main/java/'):] if a.startswith('src/main/java/') else a for a in sys.argv[1:]]
def files_under(folder):
    out = []
    for d, _, fs in os.walk(os.path.join(src, folder)):
        for f in fs:
            if f.endswith(('.java', '.kt')): out.append(os.path.relpath(os.path.join(d, f), src))
    return out
lines = []
for line in open(os.path.join(root, 'excluded-sources.txt'), encoding='utf-8'):
    pat = line.split('#', 1)[0].strip()
    if not pat: continue
    hit = [w for w in want if w == pat or w.startswith(pat) or pat.startswith(w)]
    if not hit:
        lines.append(pat); continue
    if pat.endswith('/'):
        for f in files_under(pat):
            if not any(f == w or (w.endswith('/') and f.startswith(w)) for w in want): lines.append(f)
    elif not any(pat == w or (w.endswith('/') and pat.startswith(w)) for w in want):
        lines.append(pat)
tmp = '/tmp/excl-%d.txt' % os.getpid()
open(tmp, 'w').write('\n'.join(lines) + '\n')
env = dict(os.environ, EXCLUDED_SOURCES=tmp)
r = subprocess.run(['mvn', '-q', '-o', 'compile'], env=env)
sys.exit(r.returncode)
EOF
