#!/usr/bin/env python3
"""Writes the build set: src/main/java less what excluded-sources.txt lists, plus every stubs/*/ source root,
hard-linked into one folder (kotlinc has no excludes). Usage: build-set.py <project dir> <out dir>

excluded-sources.txt: one pattern a line, then '#' and the reason. A pattern is a path under src/main/java;
one ending in '/' takes a whole folder; '*' and '?' match as in fnmatch. EXCLUDED_SOURCES names another list."""
import fnmatch, os, shutil, sys

base, out = sys.argv[1], sys.argv[2]
src = os.path.join(base, "src", "main", "java")
pats = []
with open(os.environ.get("EXCLUDED_SOURCES") or os.path.join(base, "excluded-sources.txt"), encoding="utf-8") as f:
    for line in f:
        pat = line.split("#", 1)[0].strip()
        if pat:
            pats.append(pat)
exact = {p for p in pats if not p.endswith("/") and not any(c in p for c in "*?[")}
folders = tuple(p for p in pats if p.endswith("/"))
globs = [p for p in pats if p not in exact and not p.endswith("/")]


def excluded(rel):
    return rel in exact or rel.startswith(folders) or any(fnmatch.fnmatchcase(rel, g) for g in globs)


roots = [src] + sorted(os.path.join(base, "stubs", d) for d in os.listdir(os.path.join(base, "stubs"))
                       if os.path.isdir(os.path.join(base, "stubs", d))) if os.path.isdir(os.path.join(base, "stubs")) else [src]
want = {}
for root in roots:
    for d, _, files in os.walk(root):
        for name in files:
            if not name.endswith((".java", ".kt")):
                continue
            path = os.path.join(d, name)
            rel = os.path.relpath(path, root).replace(os.sep, "/")
            if root == src and excluded(rel):
                continue
            want[rel] = path
have = set()
for d, _, files in os.walk(out):
    for name in files:
        have.add(os.path.relpath(os.path.join(d, name), out).replace(os.sep, "/"))
for rel in have - set(want):
    os.remove(os.path.join(out, rel))
for rel, path in want.items():
    dst = os.path.join(out, rel)
    if rel in have and os.path.samefile(dst, path):
        continue
    os.makedirs(os.path.dirname(dst), exist_ok=True)
    if os.path.lexists(dst):
        os.remove(dst)
    try:
        os.link(path, dst)
    except OSError:
        shutil.copy2(path, dst)
print("build-set: %d sources (%d patterns excluded)" % (len(want), len(pats)))
