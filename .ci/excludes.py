#!/usr/bin/env python3
"""Finds the files of src/main/java that don't compile yet and writes them into the root pom's
<excludes> (between EXCLUDES-BEGIN/END). It compiles the tree with javac again and again, each time
without the files that failed, until the rest compiles. The list only shrinks over time: rerun it
after mending files. Usage: .ci/excludes.py CLASSPATH_FILE PROCESSOR_PATH_FILE"""
import os, re, subprocess, sys, shutil
top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(top)
cp, proc = (open(f).read().strip() for f in sys.argv[1:3])
roots = ['src/main/java', '/tmp/excludes-proto']
# the classes that protoc generates from src/main/proto (PROTOC: the protoc binary)
shutil.rmtree(roots[1], ignore_errors=True); os.makedirs(roots[1])
protos = [os.path.join(d, f) for d, _, fs in os.walk('src/main/proto') for f in fs if f.endswith('.proto')]
if protos:
    subprocess.run([os.environ['PROTOC'], '-Isrc/main/proto', '--java_out=' + roots[1]] + protos, check=True)
def scan():
    files = {}
    for root in roots:
        for d, _, fs in os.walk(root):
            for f in fs:
                if f.endswith('.java'):
                    p = os.path.join(d, f)
                    files[p] = os.path.relpath(p, root)
    return files
always = set()
excluded = set(always)
err = re.compile(r'^(/\S+?\.java|\S+?\.java):\d+: error:')
gen = '/tmp/excludes-gen'
rounds = 1
while True:
    files = scan()
    for d in (gen, '/tmp/excludes-out'):
        shutil.rmtree(d, ignore_errors=True); os.makedirs(d)
    with open('/tmp/excludes-args', 'w') as a:
        a.write('\n'.join(p for p, r in files.items() if r not in excluded))
    out = subprocess.run(['javac', '-J-Xmx10g', '-d', '/tmp/excludes-out', '-s', gen, '-cp', cp,
                          '-processorpath', proc, '-sourcepath', 'none', '-implicit:none',
                          '-source', '8', '-target', '8', '-encoding', 'UTF-8', '-nowarn',
                          '-Xmaxerrs', '1000000', '@/tmp/excludes-args'],
                         capture_output=True, text=True).stderr
    open('/tmp/excludes-last.log', 'w').write(out)
    open('/tmp/excludes-round-%d.log' % rounds, 'w').write(out)
    rounds += 1
    if not os.path.exists('/tmp/excludes-first.log') or len(excluded) == len(always):
        open('/tmp/excludes-first.log', 'w').write(out)
    if 'Usage: javac' in out or 'exception has occurred in the compiler' in out:
        sys.exit(out)
    failing = set()
    for line in out.splitlines():
        m = err.match(line)
        if not m:
            c = re.search(r'Attempt to recreate a file for type ([\w.]+)\.', line)
            if c:  # a checked-in copy of a class that the annotation processor generates
                failing.add(c.group(1).replace('.', '/') + '.java')
            elif line.startswith('error:'):
                sys.exit(out)
            continue
        path = m.group(1)
        if path.startswith(gen):
            # an Immutables class: the error belongs to the value type it was generated from
            src = open(path).read()
            g = re.search(r'@Generated\(\{"Immutables\.generator", "([\w.]+)"\}\)', src)
            pkg = re.search(r'^package ([\w.]+);', src, re.M).group(1)
            name = (g.group(1) if g else os.path.basename(path)[:-5]).split('.')[0]
            failing.add(pkg.replace('.', '/') + '/' + name + '.java')
        else:
            failing.add(files.get(path) or files.get(os.path.relpath(path)) or path)
    known = set(files.values())
    for f in failing - known:
        print('not a source file:', f)
    failing = (failing & known) - excluded
    print('errors: %d lines, %d new failing files' % (out.count(': error:'), len(failing)), flush=True)
    if not failing:
        break
    excluded |= failing
pom = open('pom.xml').read()
lines = ''.join('            <exclude>%s</exclude>\n' % r for r in sorted(excluded))
pom = re.sub(r'(<!-- EXCLUDES-BEGIN -->\n).*?(\s*<!-- EXCLUDES-END -->)', lambda m: m.group(1) + lines.rstrip('\n') + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print('excluded %d of %d files' % (len(excluded), len(files)))
