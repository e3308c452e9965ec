#!/usr/bin/env python3
"""Resolves the Android libraries (ivy.xml), rewrites their resources for Debian's aapt 1, builds
the resource table and packs the libraries with R for the app and each library into target/libs.jar."""
import glob, os, re, shutil, subprocess, zipfile

T = 'target'
os.makedirs(T, exist_ok=True)
subprocess.run(['java', '-jar', '/usr/share/java/ivy.jar', '-ivy', 'ivy.xml', '-cachepath',
                T + '/cp.txt'], check=True, stdout=subprocess.DEVNULL)
for d in 'aar', 'libs', 'gen':
    shutil.rmtree(f'{T}/{d}', True)
res, libs, macros = [], [], {}
for path in sorted(set(open(T + '/cp.txt').read().strip().split(':'))):
    z = zipfile.ZipFile(path)
    if path.endswith('.jar'):
        z.extractall(T + '/libs')
        continue
    out = T + '/aar/' + os.path.basename(path)[:-4]
    z.extractall(out)
    for jar in glob.glob(out + '/classes.jar') + glob.glob(out + '/libs/*.jar'):
        zipfile.ZipFile(jar).extractall(T + '/libs')
    if os.path.exists(out + '/R.txt') and os.path.getsize(out + '/R.txt'):
        libs.append((re.search(r'package="([^"]+)"', open(out + '/AndroidManifest.xml').read())[1], out))
    if os.path.isdir(out + '/res'):
        res.append(out + '/res')
        for d in glob.glob(out + '/res/*-v[0-9]*'):
            if int(re.search(r'-v(\d+)', d)[1]) >= 31:
                shutil.rmtree(d)
        for f in glob.glob(out + '/res/values*/*.xml'):
            macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f).read()))


def styleable(m):
    seen, body = set(), []
    for a in re.findall(r'<attr\b[^>]*?/>|<attr\b[^>]*>.*?</attr>', m[2], re.S):
        name = re.search(r'name="([^"]+)"', a)[1]
        if name in seen:
            continue
        seen.add(name)
        if name == 'android:lStar':
            a = '<attr format="float" name="android_lStar"/>'
        elif name.startswith('android:'):
            a = re.sub(r'\s*format="[^"]*"', '', a)
        body.append(a)
    return m[1] + ''.join(body) + '</declare-styleable>'


for f in glob.glob(T + '/aar/*/res/*/*.xml'):
    s = open(f).read()
    s = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', s)
    s = re.sub(r'@macro/([\w.]+)', lambda m: macros[m[1]], s)
    s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
    s = re.sub(r'(<declare-styleable[^>/]*>)(.*?)</declare-styleable>', styleable, s, flags=re.S)
    s = re.sub(r'\s*android:lStar="[^"]*"', '', s)
    s = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', s)
    if '/layout' in f:
        s = s.replace('"@id/', '"@+id/')
    open(f, 'w').write(s)

cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
       '-S', 'src/main/res', '-I', '/usr/share/android-framework-res/framework-res.apk',
       '-J', T + '/gen', '-F', T + '/resources.ap_', '--output-text-symbols', T + '/gen']
for r in res:
    cmd += ['-S', r]
os.makedirs(T + '/gen', exist_ok=True)
subprocess.run(cmd, check=True)

values = {}
for line in open(T + '/gen/R.txt'):
    kind, typ, name, value = line.strip().split(' ', 3)
    values[typ, name] = (kind, value)
packages = {}
for package, out in libs:
    types = packages.setdefault(package, {})
    for line in open(out + '/R.txt'):
        typ, name = line.split()[1:3]
        if (typ, name) in values:
            kind, value = values[typ, name]
            types.setdefault(typ, set()).add(f'public static {kind} {name} = {value};')
for package, types in packages.items():
    java = f'{T}/gen/{package.replace(".", "/")}/R.java'
    os.makedirs(os.path.dirname(java), exist_ok=True)
    with open(java, 'w') as w:
        w.write(f'package {package}; public final class R {{\n')
        for typ, fields in types.items():
            w.write(f'public static final class {typ} {{ {" ".join(fields)} }}\n')
        w.write('}\n')
subprocess.run(['javac', '-nowarn', '-d', T + '/libs'] + glob.glob(T + '/gen/**/R.java', recursive=True),
               check=True)
os.makedirs(T + '/libs/com/android/tools')
with open(T + '/libs/com/android/tools/test_config.properties', 'w') as w:
    w.write(f'android_merged_manifest={os.path.abspath("src/main/AndroidManifest.xml")}\n'
            f'android_resource_apk={os.path.abspath(T + "/resources.ap_")}\n'
            'android_custom_package=com.EduzoneStudio.StrategicManagementCourses\n')
shutil.make_archive(T + '/libs', 'zip', T + '/libs')
os.replace(T + '/libs.zip', T + '/libs.jar')
