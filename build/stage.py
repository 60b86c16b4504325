#!/usr/bin/env python3
"""Recomputes the build's list of source files not yet in it (the <exclude> lines in pom.xml):
puts every file of src/main/java in, compiles, takes out each file that has an error, and repeats
until the rest compiles. Usage: python3 build/stage.py [--keep]  (--keep: start from the current list)"""
import os, re, subprocess, sys
os.chdir(os.path.dirname(os.path.abspath(__file__)) + "/..")
POM = "pom.xml"
pat = re.compile(r'(\s*<exclude name="[^"]+"/>\n)+')
def files():
    out = []
    for root, _, fs in os.walk("src/main/java"):
        out += [os.path.join(root, f)[len("src/main/java/"):] for f in fs if f.endswith((".java", ".kt"))]
    return sorted(out)
def write(out):
    s = open(POM).read()
    lines = "".join('                    <exclude name="%s"/>\n' % f for f in sorted(out)) or '                    <exclude name="none"/>\n'
    s = re.sub(r'(<fileset dir="\$\{basedir\}/src/main/java">\n)(.*?)(\s*</fileset>)', lambda m: m.group(1) + lines.rstrip("\n") + m.group(3), s, count=1, flags=re.S)
    open(POM, "w").write(s)
allf = files()
out = set(re.findall(r'<exclude name="([^"]+)"/>', open(POM).read())) & set(allf) if "--keep" in sys.argv else set()
err = re.compile(r'target/staged-src/(\S+?\.(?:kt|java))')
while True:
    write(out)
    r = subprocess.run(["mvn", "-q", "-B", "-o", "compile"], capture_output=True, text=True)
    log = r.stdout + r.stderr
    if r.returncode == 0:
        break
    bad = set(err.findall(log)) - out
    stub_err = [l for l in log.splitlines() if "/stubs/" in l and "ERROR" in l]
    if stub_err or not bad:
        print("\n".join(stub_err or log.splitlines()[-40:])); sys.exit(1)
    out |= bad
    print("out %d of %d" % (len(out), len(allf)), flush=True)
print("in the build: %d of %d files" % (len(allf) - len(out), len(allf)))
