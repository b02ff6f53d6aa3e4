#!/usr/bin/env python3
"""Build steps that Maven has no plugin for here (run by exec-maven-plugin in generate-sources).

1. target/src-app: the app's sources (symlinks), less the files that pom.xml keeps out.
2. The AARs that maven-dependency-plugin lists in target/aars.txt: classes.jar into target/classes,
   res/ rewritten for Debian's aapt v1 (API 29 framework), one R class per AAR package.
3. aapt packages the app's and the AARs' resources into target/app.ap_; res/values/public.xml of the
   app pins the ids that R.java gives; a check that R.java and aapt's R.txt agree.
4. com/android/tools/test_config.properties for Robolectric's binary resources.
5. The JNI stand-in stubs/native/aes_whitebox.c -> target/native/libaes_whitebox.so.
"""
import os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
FW = '/usr/share/android-framework-res/framework-res.apk'
APP = 'com.pelbelia.pelbelia'
ANDROID = 'http://schemas.android.com/apk/res/android'
for p, u in (('android', ANDROID), ('app', 'http://schemas.android.com/apk/res-auto'),
             ('tools', 'http://schemas.android.com/tools'), ('aapt', 'http://schemas.android.com/aapt')):
    ET.register_namespace(p, u)


def sources(excluded):
    src, out = os.path.join(ROOT, 'src/main/java'), os.path.join(TARGET, 'src-app')
    shutil.rmtree(out, ignore_errors=True)
    for d, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), src)
            if rel in excluded or not f.endswith(('.kt', '.java')):
                continue
            os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
            os.symlink(os.path.join(d, f), os.path.join(out, rel))


def framework_public():
    cache = os.path.join(TARGET, 'fw-public.txt')
    if not os.path.exists(cache):
        dump = subprocess.run(['aapt', 'dump', 'resources', FW], capture_output=True, text=True).stdout
        names = sorted(set(m.group(1) for m in re.finditer(r'spec resource 0x\w+ android:(\S+): flags=0x4', dump)))
        open(cache, 'w').write('\n'.join(names))
    return set(open(cache).read().split())


REF = re.compile(r'^[?@]\+?android:(?:(\w+)/)?([\w.]+)$')


def known_ref(value, fw, default_type='attr'):
    m = REF.match((value or '').strip())
    if not m:
        return True
    typ = m.group(1) or default_type
    return f'{typ}/{m.group(2)}' in fw


def rewrite_values(root, fw, macros):
    for el in list(root):
        tag, name = el.tag, el.get('name', '')
        if tag == 'macro':
            root.remove(el)
            continue
        if tag == 'id':
            el.tag = 'item'
            el.set('type', 'id')
        if tag == 'dimen' and (el.text or '').strip().endswith('%'):
            el.tag = 'item'
            el.set('type', 'dimen')
        if tag == 'declare-styleable':
            for a in list(el):
                n = a.get('name', '')
                if n == 'android:lStar':
                    a.set('name', 'android_lStar')
                    a.set('format', 'float')
                elif n.startswith('android:'):
                    if f'attr/{n[8:]}' not in fw:
                        el.remove(a)
                    elif 'format' in a.attrib:
                        del a.attrib['format']
        if tag == 'style' and not known_ref(el.get('parent'), fw, 'style'):
            root.remove(el)
            continue
        for item in list(el) if tag in ('style', 'array', 'string-array', 'integer-array', 'plurals') else [el]:
            n = item.get('name', '') if tag == 'style' else ''
            text = (item.text or '').strip()
            if text.startswith('@macro/'):
                item.text = text = unmacro(text, macros)
            bad = (n.startswith('android:') and f'attr/{n[8:]}' not in fw) or not known_ref(text, fw)
            if bad:
                if item is el:
                    root.remove(el)
                else:
                    el.remove(item)


def unmacro(value, macros):
    while (value or '').strip().startswith('@macro/'):
        value = macros.get(value.strip()[7:], '')
    return value


def rewrite_xml(root, fw, macros):
    for el in root.iter():
        for k in list(el.attrib):
            v = el.attrib[k] = unmacro(el.attrib[k], macros)
            if k.startswith('{%s}' % ANDROID) and f'attr/{k[len(ANDROID) + 2:]}' not in fw:
                del el.attrib[k]
            elif not known_ref(v, fw):
                del el.attrib[k]
            elif v.startswith('@id/'):
                el.attrib[k] = '@+id/' + v[4:]


def copy_res(src, dst, fw, app=False):
    macros = {}
    for d in sorted(os.listdir(src)):
        if d.startswith('values'):
            for f in os.listdir(os.path.join(src, d)):
                try:
                    r = ET.parse(os.path.join(src, d, f)).getroot()
                except ET.ParseError:
                    continue
                for m in r.findall('macro'):
                    macros[m.get('name')] = (m.text or '').strip()
    for d in sorted(os.listdir(src)):
        v = re.search(r'-v(\d+)$', d)
        if v and int(v.group(1)) > 29:
            continue
        os.makedirs(os.path.join(dst, d), exist_ok=True)
        for f in os.listdir(os.path.join(src, d)):
            s, o = os.path.join(src, d, f), os.path.join(dst, d, f)
            if not f.endswith('.xml') or (d.startswith('raw')):
                shutil.copyfile(s, o)
                continue
            tree = ET.parse(s)
            if d.startswith('values'):
                rewrite_values(tree.getroot(), fw, macros)
            else:
                rewrite_xml(tree.getroot(), fw, macros)
            tree.write(o, encoding='utf-8', xml_declaration=True)


def app_r_fields():
    """(type, name) -> id of the app's R.java."""
    text = open(os.path.join(ROOT, 'src/main/java/com/pelbelia/pelbelia/R.java')).read()
    fields, typ = {}, None
    for line in text.splitlines():
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            typ = m.group(1)
        m = re.match(r'\s*public static int (\w+) = (\d+);', line)
        if m and typ != 'styleable':
            fields[(typ, m.group(1))] = int(m.group(2))
    return fields


def defined_resources(res_dirs):
    """(type, field name) -> resource name of every resource that the given res folders define."""
    out = {}
    for res in res_dirs:
        for d in os.listdir(res):
            typ = d.split('-')[0]
            for f in os.listdir(os.path.join(res, d)):
                if typ != 'values':
                    out[(typ, f.split('.')[0])] = f.split('.')[0]
                    if f.endswith('.xml'):
                        for m in re.finditer(r'@\+id/(\w+)', open(os.path.join(res, d, f), encoding='utf-8').read()):
                            out[('id', m.group(1))] = m.group(1)
                    continue
                for el in ET.parse(os.path.join(res, d, f)).getroot():
                    t = el.get('type') if el.tag == 'item' else el.tag
                    t = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': None}.get(t, t)
                    if t and el.get('name'):
                        out[(t, el.get('name').replace('.', '_'))] = el.get('name')
                    if el.tag == 'declare-styleable':
                        for a in el:
                            if ':' not in a.get('name', ''):
                                out[('attr', a.get('name'))] = a.get('name')
    return out


def public_xml(path, fields, defined):
    lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
    for (typ, name), rid in sorted(fields.items(), key=lambda x: x[1]):
        if typ == 'id':
            lines.append(f'  <item type="id" name="{name}"/>')
        if typ == 'id' or (typ, name) in defined:
            lines.append(f'  <public type="{typ}" name="{defined.get((typ, name), name)}" id="0x{rid:08x}"/>')
    lines.append('</resources>')
    open(path, 'w').write('\n'.join(lines) + '\n')


def read_rtxt(path):
    out = {}
    for line in open(path):
        parts = line.split(' ', 3)
        if len(parts) == 4:
            out[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return out


def library_r(aars, final):
    gen = os.path.join(TARGET, 'generated-sources/r')
    shutil.rmtree(gen, ignore_errors=True)
    done = set()
    for name, pkg in aars:
        rtxt = os.path.join(TARGET, 'aars', name, 'R.txt')
        if pkg in done or pkg == APP or not os.path.exists(rtxt) or not os.path.getsize(rtxt):
            continue
        done.add(pkg)
        by_type = {}
        for (typ, field), _ in read_rtxt(rtxt).items():
            if (typ, field) in final:
                by_type.setdefault(typ, []).append((field,) + final[(typ, field)])
        body = []
        for typ, entries in sorted(by_type.items()):
            body.append(f'  public static final class {typ} {{')
            for field, kind, value in entries:
                if kind == 'int[]':
                    body.append(f'    public static final int[] {field} = {value.replace("{", "{ ")};')
                else:
                    body.append(f'    public static final int {field} = {value};')
            body.append('  }')
        d = os.path.join(gen, *pkg.split('.'))
        os.makedirs(d, exist_ok=True)
        open(os.path.join(d, 'R.java'), 'w').write(
            f'package {pkg};\n\npublic final class R {{\n' + '\n'.join(body) + '\n}\n')


def resources():
    fw = framework_public()
    aars = []
    base = os.path.join(TARGET, 'aars')
    for path in sorted(open(os.path.join(TARGET, 'aars.txt')).read().strip().split(os.pathsep)):
        name = os.path.basename(path)[:-4]
        a = os.path.join(base, name)
        jar = os.path.join(a, 'classes.jar')
        stamp = os.path.join(a, '.unpacked')
        if not os.path.exists(stamp):
            with zipfile.ZipFile(path) as z:
                z.extractall(a)
            with zipfile.ZipFile(jar if os.path.exists(jar) else path) as z:
                for n in z.namelist():
                    if (n.endswith('.class') and not n.startswith('META-INF/')) or n.endswith('.kotlin_module'):
                        z.extract(n, os.path.join(TARGET, 'classes'))
            open(stamp, 'w').close()
        man = os.path.join(a, 'AndroidManifest.xml')
        pkg = ET.parse(man).getroot().get('package') if os.path.exists(man) else None
        aars.append((name, pkg))
    out = os.path.join(TARGET, 'res')
    shutil.rmtree(out, ignore_errors=True)
    dirs = []
    app_res = os.path.join(ROOT, 'src/main/res')
    if os.path.isdir(app_res):
        copy_res(app_res, os.path.join(out, 'app'), fw, app=True)
        dirs.append(os.path.join(out, 'app'))
    for name, pkg in aars:
        r = os.path.join(base, name, 'res')
        if os.path.isdir(r) and os.listdir(r):
            copy_res(r, os.path.join(out, name), fw)
            dirs.append(os.path.join(out, name))
    fields = app_r_fields()
    defined = defined_resources(dirs)
    used = set()
    for d, _, files in os.walk(os.path.join(ROOT, 'src/main/java')):
        for f in files:
            used |= set(re.findall(r'\bR\.(drawable|string|color|dimen|plurals|layout|menu|xml|mipmap|style)\.(\w+)',
                                   open(os.path.join(d, f), encoding='utf-8').read()))
    missing = sorted(f'R.{t}.{n}' for t, n in used if (t, n) in fields and (t, n) not in defined)
    if missing:
        sys.exit('The code uses resources that res/ does not define:\n' + '\n'.join(missing))
    os.makedirs(os.path.join(out, 'app', 'values'), exist_ok=True)
    public_xml(os.path.join(out, 'app', 'values', 'public.xml'), fields, defined)
    gen = os.path.join(TARGET, 'aapt')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'), '-I', FW,
           '-J', gen, '--output-text-symbols', gen, '-F', os.path.join(TARGET, 'app.ap_')]
    assets = os.path.join(ROOT, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    for d in dirs:
        cmd += ['-S', d]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.exit('aapt failed:\n' + r.stderr[-6000:])
    final = read_rtxt(os.path.join(gen, 'R.txt'))
    wrong = [f'{t}/{n}: R.java 0x{v:08x}, aapt {final[(t, n)][1]}' for (t, n), v in fields.items()
             if (t, n) in final and int(final[(t, n)][1], 16) != v]
    if wrong:
        sys.exit('R.java and the resource table disagree:\n' + '\n'.join(wrong))
    library_r(aars, final)
    props = os.path.join(TARGET, 'classes/com/android/tools')
    os.makedirs(props, exist_ok=True)
    with open(os.path.join(props, 'test_config.properties'), 'w') as f:
        f.write(f'android_resource_apk={TARGET}/app.ap_\n')
        f.write(f'android_merged_manifest={ROOT}/src/main/AndroidManifest.xml\n')
        f.write(f'android_custom_package={APP}\n')
        if os.path.isdir(assets):
            f.write(f'android_merged_assets={assets}\n')


def native():
    src = os.path.join(ROOT, 'stubs/native/aes_whitebox.c')
    if not os.path.exists(src):
        return
    out = os.path.join(TARGET, 'native')
    os.makedirs(out, exist_ok=True)
    java_home = os.environ.get('JAVA_HOME') or os.path.dirname(os.path.dirname(os.path.realpath(shutil.which('javac'))))
    subprocess.run(['gcc', '-shared', '-fPIC', '-O2', f'-I{java_home}/include', f'-I{java_home}/include/linux',
                    src, '-o', os.path.join(out, 'libaes_whitebox.so'), '-lcrypto'], check=True)


if __name__ == '__main__':
    excluded = set(w for w in ' '.join(sys.argv[1:]).split() if w.endswith(('.kt', '.java')))
    sources(excluded)
    resources()
    native()
