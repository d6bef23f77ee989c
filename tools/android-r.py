#!/usr/bin/env python3
"""Writes R.java for each package from the one aapt made for the app, all with the same ids.

usage: android-r.py APP_R_JAVA OUT_DIR own:PACKAGE... aar:PACKAGE:R_TXT...
An own package gets every symbol; an AAR's package gets the symbols its R.txt lists (what its classes read).
"""
import os
import re
import sys

DECL = re.compile(r"public static final (int(?:\[\])?) (\w+)\s*=\s*(.*?);", re.S)


def parse(path):
    text = re.sub(r"/\*.*?\*/", "", open(path, encoding="utf-8").read(), flags=re.S)
    classes, current = {}, None
    for part in re.split(r"(public static final class \w+ \{)", text):
        m = re.match(r"public static final class (\w+) \{", part)
        if m:
            current = classes.setdefault(m.group(1), [])
        elif current is not None:
            current.extend(DECL.findall(part))
    return classes


def wanted(r_txt):
    names = set()
    for line in open(r_txt, encoding="utf-8"):
        fields = line.split()
        if len(fields) >= 3:
            names.add((fields[1], fields[2]))
    return names


def write(out, package, classes, keep=None):
    lines = ["package %s;" % package, "", "public final class R {"]
    for kind, decls in classes.items():
        body = ["        public static final %s %s = %s;" % (t, n, v.strip())
                for t, n, v in decls if keep is None or (kind, n) in keep]
        if body:
            lines += ["    public static final class %s {" % kind] + body + ["    }"]
    lines.append("}")
    folder = os.path.join(out, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w", encoding="utf-8") as f:
        f.write("\n".join(lines) + "\n")


def main():
    classes = parse(sys.argv[1])
    out = sys.argv[2]
    packages = {}
    for spec in sys.argv[3:]:
        kind, package, *rest = spec.split(":")
        if kind == "own":
            packages[package] = None
        elif packages.get(package, set()) is not None:
            packages[package] = packages.get(package, set()) | wanted(rest[0])
    for package, keep in packages.items():
        write(out, package, classes, keep)


if __name__ == "__main__":
    main()
