#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

Maven puts no AAR on a class path, so this unpacks every AAR the project depends on: its classes go
into target/classes (test-only AARs into target/test-classes), its res/ is handed to Debian's aapt,
which makes the app's R, the binary resource apk Robolectric reads, and the symbols from which each
library's own R class is written. The refresh-layout AARs still name android.support classes; they
are mapped to their androidx names with jarjar first.
"""
import hashlib
import os
import re
import shutil
import subprocess
import sys
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, "target")
MANIFEST = os.path.join(BASE, "src", "main", "AndroidManifest.xml")
RES = os.path.join(BASE, "src", "main", "res")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
OUT = os.path.join(TARGET, "aapt")
GEN = os.path.join(TARGET, "generated-sources", "r")

# support-library class -> androidx class, for the jars that were built before androidx
SUPPORT = {
    "android.support.design.widget.AppBarLayout": "com.google.android.material.appbar.AppBarLayout",
    "android.support.design.widget.CoordinatorLayout": "androidx.coordinatorlayout.widget.CoordinatorLayout",
    "android.support.v4.app.Fragment": "androidx.fragment.app.Fragment",
    "android.support.v4.app.FragmentActivity": "androidx.fragment.app.FragmentActivity",
    "android.support.v4.app.FragmentManager": "androidx.fragment.app.FragmentManager",
    "android.support.v4.content.ContextCompat": "androidx.core.content.ContextCompat",
    "android.support.v4.view.NestedScrollingChild": "androidx.core.view.NestedScrollingChild",
    "android.support.v4.view.NestedScrollingChildHelper": "androidx.core.view.NestedScrollingChildHelper",
    "android.support.v4.view.NestedScrollingParent": "androidx.core.view.NestedScrollingParent",
    "android.support.v4.view.NestedScrollingParentHelper": "androidx.core.view.NestedScrollingParentHelper",
    "android.support.v4.view.ScrollingView": "androidx.core.view.ScrollingView",
    "android.support.v4.view.ViewCompat": "androidx.core.view.ViewCompat",
    "android.support.v4.view.ViewPager": "androidx.viewpager.widget.ViewPager",
    "android.support.v4.widget.NestedScrollView": "androidx.core.widget.NestedScrollView",
    "android.support.v7.widget.RecyclerView": "androidx.recyclerview.widget.RecyclerView",
}


def read_list(name):
    path = os.path.join(TARGET, name)
    if not os.path.exists(path):
        return []
    text = open(path).read().strip()
    return [p for p in text.split(os.pathsep) if p]


def stamp(main, test):
    h = hashlib.sha1(("\n".join(main + ["--"] + test)).encode())
    files = [MANIFEST] + [os.path.join(d, f) for d, _, fs in os.walk(RES) for f in sorted(fs)]
    for p in files:
        h.update(("%s %d" % (p, os.path.getmtime(p))).encode())
    return h.hexdigest()


def unzip_jar(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for n in z.namelist():
            if n.endswith(".class") and not n.startswith("META-INF/"):
                z.extract(n, dest)


def jarjar(jar, work):
    rules = os.path.join(work, "jarjar.rules")
    with open(rules, "w") as f:
        for old, new in SUPPORT.items():
            f.write("rule %s %s\nrule %s** %s@1\n" % (old, new, old, new))
        f.write("rule android.support.annotation.** androidx.annotation.@1\n")
    out = os.path.join(work, "classes-androidx.jar")
    tools = os.path.join(TARGET, "tools")
    cp = os.pathsep.join(os.path.join(tools, j) for j in sorted(os.listdir(tools)))
    subprocess.check_call(["java", "-cp", cp, "org.pantsbuild.jarjar.Main", "process", rules, jar, out])
    return out


def fix_res(src, dest):
    """Copies an AAR's res/ with the changes aapt v1 needs to read it."""
    shutil.copytree(src, dest)
    ids = set()
    for dirpath, _, files in os.walk(dest):
        for f in files:
            if not f.endswith(".xml"):
                continue
            p = os.path.join(dirpath, f)
            text = open(p, encoding="utf-8").read()
            ids.update(re.findall(r"@\+id/([\w.]+)", text))
            if os.path.basename(dirpath).startswith("values"):
                new = re.sub(r"<id name=(\"[^\"]+\")\s*/>", r'<item type="id" name=\1/>', text)
                new = re.sub(r"<id name=(\"[^\"]+\")\s*>\s*</id>", r'<item type="id" name=\1/>', new)
                new = re.sub(r'<attr format="[^"]*" (name="android:)', r"<attr \1", new)
                new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", new)
                if new != text:
                    open(p, "w", encoding="utf-8").write(new)
    if ids:
        os.makedirs(os.path.join(dest, "values"), exist_ok=True)
        with open(os.path.join(dest, "values", "aapt_ids.xml"), "w") as f:
            f.write("<resources>\n%s</resources>\n" % "".join('<item type="id" name="%s"/>\n' % i for i in sorted(ids)))


def read_symbols(path):
    """R.txt lines: 'int id name 0x7f..' or 'int[] styleable Name { 0x.., .. }'."""
    table = {}
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) == 4:
            table[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return table


def write_library_r(packages, final):
    for pkg, symbols in packages.items():
        by_type = {}
        for key in sorted(symbols):
            if key in final:
                by_type.setdefault(key[0], []).append(key[1])
        d = os.path.join(GEN, *pkg.split("."))
        os.makedirs(d, exist_ok=True)
        with open(os.path.join(d, "R.java"), "w") as f:
            f.write("package %s;\n\npublic final class R {\n" % pkg)
            for t, names in by_type.items():
                f.write("    public static final class %s {\n" % t)
                for n in names:
                    kind, value = final[(t, n)]
                    if kind == "int[]":
                        f.write("        public static final int[] %s = %s;\n" % (n, value))
                    else:
                        f.write("        public static final int %s = %s;\n" % (n, value))
                f.write("    }\n")
            f.write("}\n")


def main():
    main_aars = read_list("aars-main.txt")
    test_aars = [a for a in read_list("aars-test.txt") if a not in main_aars]
    key = stamp(main_aars, test_aars)
    stamp_file = os.path.join(TARGET, "aars.stamp")
    if os.path.exists(stamp_file) and open(stamp_file).read() == key:
        return
    work = os.path.join(TARGET, "aars")
    shutil.rmtree(work, ignore_errors=True)
    shutil.rmtree(OUT, ignore_errors=True)
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(OUT)
    os.makedirs(GEN)
    res_dirs = []
    packages = {}
    for aar, classes in [(a, "classes") for a in main_aars] + [(a, "test-classes") for a in test_aars]:
        name = os.path.basename(aar)[:-4]
        d = os.path.join(work, name)
        with zipfile.ZipFile(aar) as z:
            z.extractall(d)
        jars = [os.path.join(d, "classes.jar")] if os.path.exists(os.path.join(d, "classes.jar")) else []
        libs = os.path.join(d, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
        for jar in jars:
            if name.startswith("refresh-"):
                jar = jarjar(jar, d)
            unzip_jar(jar, os.path.join(TARGET, classes))
        if classes != "classes":
            continue
        if os.path.isdir(os.path.join(d, "res")) and os.listdir(os.path.join(d, "res")):
            fixed = os.path.join(d, "res-fixed")
            fix_res(os.path.join(d, "res"), fixed)
            res_dirs.append(fixed)
        rtxt = os.path.join(d, "R.txt")
        if os.path.exists(rtxt) and os.path.getsize(rtxt):
            pkg = re.search(r'package="([^"]+)"', open(os.path.join(d, "AndroidManifest.xml")).read()).group(1)
            packages.setdefault(pkg, set()).update(read_symbols(rtxt).keys())
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", MANIFEST, "-I", FRAMEWORK, "-S", RES]
    for r in res_dirs:
        cmd += ["-S", r]
    assets = os.path.join(BASE, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-J", GEN, "--output-text-symbols", OUT, "-F", os.path.join(OUT, "resources.ap_")]
    subprocess.check_call(cmd)
    packages.pop("pro.pdd.com", None)
    write_library_r(packages, read_symbols(os.path.join(OUT, "R.txt")))
    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=pro.pdd.com\n"
                % (MANIFEST, os.path.join(OUT, "resources.ap_")))
    open(stamp_file, "w").write(key)


if __name__ == "__main__":
    sys.exit(main())
