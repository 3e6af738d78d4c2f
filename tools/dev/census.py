#!/usr/bin/env python3
"""After iterate.py: compile the build set plus all excluded Java files once; print the most common missing
symbols and write, for each excluded file, its first error (for the reasons in excluded-sources.txt)."""
import os, re, subprocess, sys, collections
proj, exlist, out = sys.argv[1], sys.argv[2], sys.argv[3]
src = os.path.join(proj, 'src/main/java')
cp = [os.path.join(proj, 'target/classes')] + [p for p in open('/tmp/cp.txt').read().strip().split(':') if not p.endswith('.aar')]
ex = [l.strip() for l in open(exlist) if l.strip()]
exj = [os.path.join(src, e) for e in ex if e.endswith('.java')]
with open('/tmp/cargs', 'w') as a:
    a.write('-d /tmp/cout -proc:none -nowarn -Xlint:none -Xmaxerrs 1000000 -encoding UTF-8 -implicit:none -cp ' + ':'.join(cp + ['/tmp/jout', '/tmp/kout']) + '\n')
    a.write('\n'.join(exj))
subprocess.run('rm -rf /tmp/cout; mkdir -p /tmp/cout', shell=True)
r = subprocess.run(['javac', '-J-Xmx10g', '-sourcepath', '', '@/tmp/cargs'], capture_output=True, text=True)
txt = r.stdout + r.stderr
first = {}
syms = collections.Counter()
blocks = re.split(r'\n(?=/)', txt)
for b in blocks:
    m = re.match(r'(/\S+?\.java):\d+: error: (.*)', b)
    if not m: continue
    f, msg = m.group(1), m.group(2)
    s = re.search(r'symbol:\s+(\w+) (\S+)', b)
    loc = re.search(r'location: (?:class|interface|variable \w+ of type) (\S+)', b)
    if msg.startswith('cannot find symbol') and s:
        key = s.group(1) + ' ' + s.group(2) + ((' in ' + loc.group(1)) if loc and s.group(1) != 'class' else '')
        syms[key] += 1
        reason = 'waits for ' + key
    elif msg.startswith('package') and 'does not exist' in msg:
        syms[msg] += 1
        reason = 'waits for ' + msg
    else:
        reason = msg
    rel = os.path.relpath(f, src)
    first.setdefault(rel, reason)
with open(out, 'w') as o:
    for e in ex:
        o.write('%s\t%s\n' % (e, first.get(e, 'waits for the files above it (Kotlin or a class that does not compile yet)')))
for k, n in syms.most_common(60):
    print(n, k)
