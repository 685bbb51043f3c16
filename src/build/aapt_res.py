#!/usr/bin/env python3
"""Compile src/main/res with Debian's aapt, keeping the ids of the committed R.java.

Copies res to target/aapt/res, adds values/public.xml pinning every R.java id whose
resource exists (plus an <item type="id"> for each R.id name, which aapt1 needs
because @+id ids from layouts are not yet defined when public.xml is checked),
then packages target/aapt/resources.ap_ (resources + manifest + assets) without -J.
Also builds res/raw/marathon, the course database, from src/main/sql/marathon.sql.
"""
import os, re, shutil, sqlite3, subprocess, sys
import xml.etree.ElementTree as ET

R_JAVA = 'src/main/java/fr/peldetix/boutiquemarathon/R.java'
MANIFEST, RES, ASSETS = 'src/main/AndroidManifest.xml', 'src/main/res', 'src/main/assets'
SQL = 'src/main/sql/marathon.sql'
OUT = 'target/aapt'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ARRAY_TAGS = {'array', 'string-array', 'integer-array'}
SKIP_TAGS = {'eat-comment', 'skip', 'public', 'java-symbol', 'declare-styleable'}

# (type, R name) -> id, from the committed R.java
ids, kind = {}, None
for line in open(R_JAVA, encoding='utf-8'):
    m = re.search(r'\bclass\s+(\w+)', line)
    if m:
        kind = m.group(1)
    m = re.search(r'\bint\s+(\w+)\s*=\s*(0x[0-9a-fA-F]{8})\s*;', line)
    if m and kind != 'styleable':
        ids[(kind, m.group(1))] = m.group(2)

# (type, R name) -> resource name, for what exists in res ('.' in style names is '_' in R)
have = {}
for d in sorted(os.listdir(RES)):
    t = d.split('-')[0]
    for f in sorted(os.listdir(os.path.join(RES, d))):
        if t != 'values':
            have[(t, f.split('.')[0])] = f.split('.')[0]
            continue
        for e in ET.parse(os.path.join(RES, d, f)).getroot():
            kids = list(e) if e.tag == 'declare-styleable' else [e]
            for k in kids:
                n = k.get('name')
                if not n or ":" in n or k.tag in SKIP_TAGS:
                    continue
                kt = 'array' if k.tag in ARRAY_TAGS else k.get('type') if k.tag == 'item' else k.tag
                have[(kt, n.replace('.', '_'))] = n

lines = []
for (t, rn), i in sorted(ids.items(), key=lambda x: x[1]):
    if t == 'id':
        if ('id', rn) not in have:
            lines.append('  <item type="id" name="%s"/>' % rn)
        lines.append('  <public type="id" name="%s" id="%s"/>' % (rn, i))
    elif (t, rn) in have:
        lines.append('  <public type="%s" name="%s" id="%s"/>' % (t, have[(t, rn)], i))
lines.append('  <public type="raw" name="marathon" id="%s"/>' % ids[('raw', 'marathon')])

shutil.rmtree(OUT, ignore_errors=True)
shutil.copytree(RES, OUT + '/res')
os.makedirs(OUT + '/res/values', exist_ok=True)
os.makedirs(OUT + '/res/raw', exist_ok=True)
db = sqlite3.connect(OUT + '/res/raw/marathon')
db.executescript(open(SQL, encoding='utf-8').read())
db.commit()
db.close()
with open(OUT + '/res/values/public.xml', 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(lines))
cmd = ['aapt', 'package', '-f', '-M', MANIFEST, '-S', OUT + '/res', '-I', FRAMEWORK,
       '-F', OUT + '/resources.ap_']
if os.path.isdir(ASSETS):
    cmd += ['-A', ASSETS]
sys.exit(subprocess.call(cmd))
