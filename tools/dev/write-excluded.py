import os, sys, collections
proj, reasons_file = sys.argv[1], sys.argv[2]
src = os.path.join(proj, 'src/main/java')
reason = {}
for l in open(reasons_file):
    p, r = l.rstrip('\n').split('\t', 1)
    reason[p] = r
# the "stays out" reasons (a second copy, another version) are kept from the excluded-sources.txt written before
stays = {}
for l in open(os.path.join(proj, 'excluded-sources.txt'), encoding='utf-8'):
    if '  # stays out: ' in l and not l.startswith('#'):
        p, r = l.rstrip('\n').split('  # ', 1)
        stays[p] = r
for p in reason:
    for k, r in stays.items():
        if p == k or (k.endswith('/') and p.startswith(k)):
            reason[p] = r
ex = set(reason)
allf = []
for d, _, fs in os.walk(src):
    for f in fs:
        if f.endswith(('.java', '.kt')): allf.append(os.path.relpath(os.path.join(d, f), src))
under = collections.defaultdict(lambda: [0, 0])
for f in allf:
    parts = f.split('/')
    for i in range(1, len(parts)):
        k = '/'.join(parts[:i]) + '/'
        under[k][0] += 1
        if f in ex: under[k][1] += 1
full = sorted(k for k, (n, e) in under.items() if n == e)
covered = []
for k in full:
    if any(k.startswith(c) for c in covered): continue
    covered.append(k)
lines = []
def short(r):
    r = r.replace('does not compile yet: ', '')
    return r if len(r) <= 160 else r[:157] + '...'
for k in covered:
    rs = collections.Counter(reason[f] for f in ex if f.startswith(k) and not reason[f].startswith('waits for the files'))
    so = [reason[f] for f in ex if f.startswith(k) and reason[f].startswith('stays out')]
    if so and len(so) == sum(1 for f in ex if f.startswith(k)):
        lines.append('%s  # %s' % (k, short(collections.Counter(so).most_common(1)[0][0]))); continue
    top = rs.most_common(1)[0][0] if rs else 'waits for the files above it'
    n = sum(1 for f in ex if f.startswith(k))
    lines.append('%s  # %d files; does not compile yet, e.g. %s' % (k, n, short(top)))
for f in sorted(ex):
    if not any(f.startswith(c) for c in covered):
        r = reason[f]
        lines.append('%s  # %s' % (f, short(r) if r.startswith('stays out') else 'does not compile yet: ' + short(r)))
hdr = '# What stays out of the build: one pattern a line (a path under src/main/java; a folder ends in /), then # and the reason.\n# Each reason is the first compile error of the file (or of a folder\'s files) when it is put in the build.\n'
open(os.path.join(proj, 'excluded-sources.txt'), 'w').write(hdr + '\n'.join(sorted(lines)) + '\n')
print(len(lines), 'lines')
