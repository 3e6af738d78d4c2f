#!/usr/bin/env python3
"""Scratch: find the largest set of sources that compiles (javac + kotlinc), by dropping files with errors.
usage: iterate.py <project> <out-excluded-list> [start-excluded-file]"""
import os, re, subprocess, sys, time
proj = sys.argv[1]; outlist = sys.argv[2]
src = os.path.join(proj, 'src/main/java')
cp = [p for p in open('/tmp/cp.txt').read().strip().split(':') if not p.endswith('.aar')]
cp = [os.path.join(proj, 'target/classes')] + cp
kcp = open('/tmp/kcp.txt').read().strip()
rdir = os.path.join(proj, 'target/generated-sources/r')
stubroots = [os.path.join(proj, 'stubs', d) for d in sorted(os.listdir(os.path.join(proj, 'stubs')))] if os.path.isdir(os.path.join(proj, 'stubs')) else []
def walk(root):
    for d, _, fs in os.walk(root):
        for f in fs:
            if f.endswith(('.java', '.kt')):
                yield os.path.join(d, f)
files = set(walk(src))
for r in stubroots: files |= set(walk(r))
rfiles = list(walk(rdir)) + list(walk(os.path.join(proj, 'target/generated-sources/protobuf')))
start_ex = set()
if len(sys.argv) > 3:
    for l in open(sys.argv[3]):
        p = l.split('#')[0].strip()
        if p: start_ex.add(os.path.join(src, p))
files -= start_ex
if os.environ.get('RESUME'):
    keep = set()
    for fn in ('/tmp/kargs', '/tmp/jargs'):
        keep |= set(l.strip() for l in open(fn).read().split('\n')[1:] if l.strip())
    files &= keep
dropped = {}
rnd = 0
kneeded = True
while True:
    rnd += 1
    kts = sorted(f for f in files if f.endswith('.kt'))
    skipk = rnd > 1 and not kneeded
    javas = sorted(f for f in files if f.endswith('.java'))
    t = time.time()
    bad = set()
    if kts and not skipk:
        with open('/tmp/kargs', 'w') as a:
            a.write('-Xplugin=/root/.m2/repository/org/jetbrains/kotlin/kotlin-parcelize-compiler/2.2.21/kotlin-parcelize-compiler-2.2.21.jar -Xplugin=/root/.m2/repository/org/jetbrains/kotlin/kotlin-serialization-compiler-plugin-embeddable/2.2.21/kotlin-serialization-compiler-plugin-embeddable-2.2.21.jar -d /tmp/kout -jvm-target 17 -no-reflect -nowarn -Xsuppress-version-warnings -classpath ' + ':'.join(cp) + '\n')
            a.write('\n'.join(kts + javas + rfiles))
        subprocess.run('rm -rf /tmp/kout', shell=True)
        r = subprocess.run(['java', '-Xmx10g', '-Xss8m', '-cp', kcp, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '@/tmp/kargs'], capture_output=True, text=True)
        out = r.stdout + r.stderr
        open('/tmp/kout.log', 'w').write(out)
        for m in re.finditer(r'^(\S+?\.kt):\d+:\d+: error', out, re.M):
            bad.add(os.path.abspath(m.group(1)))
        if r.returncode != 0 and not bad:
            print(out[-3000:]); sys.exit(1)
        print('round %d kotlin: %d kt, %d bad, %.0fs' % (rnd, len(kts), len(bad), time.time() - t), flush=True)
        if bad:
            for b in bad: dropped[b] = 'kotlin'
            files -= bad
            continue
    t = time.time()
    with open('/tmp/jargs', 'w') as a:
        a.write('-XDshould-stop.ifError=FLOW -d /tmp/jout -proc:none -nowarn -Xlint:none -Xmaxerrs 1000000 -encoding UTF-8 -cp ' + ':'.join(cp + ['/tmp/kout']) + '\n')
        a.write('\n'.join(javas + rfiles))
    subprocess.run('rm -rf /tmp/jout', shell=True)
    r = subprocess.run(['javac', '-J-Xmx10g', '@/tmp/jargs'], capture_output=True, text=True)
    out = r.stdout + r.stderr
    open('/tmp/jout.log', 'w').write(out)
    for m in re.finditer(r'^(/\S+?\.java):\d+: error', out, re.M):
        bad.add(os.path.abspath(m.group(1)))
    bad -= set(rfiles)
    print('round %d java: %d java, %d bad, %.0fs' % (rnd, len(javas), len(bad), time.time() - t), flush=True)
    if r.returncode != 0 and not bad:
        print(out[-3000:]); sys.exit(1)
    if not bad: break
    for b in bad: dropped[b] = 'java'
    files -= bad
    names = set(os.path.basename(b).rsplit('.', 1)[0] for b in bad)
    kneeded = False
    for k in kts:
        t = open(k, encoding='utf-8', errors='ignore').read()
        if any(n in t for n in names):
            kneeded = True; break
allsrc = set(walk(src))
ex = sorted(os.path.relpath(f, src) for f in allsrc - files)
open(outlist, 'w').write('\n'.join(ex) + '\n')
print('in build: %d, excluded: %d' % (len(allsrc & files), len(ex)))
