#!/usr/bin/env python3
"""Unpacks the AAR dependencies and runs Debian's aapt over src/main/res and their res folders.

Usage: aapt_res.py PROJECT_DIR BUILD_DIR. Maven copies the AARs to BUILD_DIR/aars (test scope:
BUILD_DIR/test-aars). Their classes go into BUILD_DIR/classes (test-classes); aapt writes the R
classes to BUILD_DIR/generated-sources/r and the resource package to BUILD_DIR/resources.ap_.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

project, build = sys.argv[1], sys.argv[2]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
NO_R = {"androidx.cardview"}  # src/main/java/androidx/cardview/R.java is the project's own


def unpack(aar, classes):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(build, "aar", name)
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
    marker = os.path.join(classes, ".aar-" + name)
    if not os.path.exists(marker):
        for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/")])
        open(marker, "w").close()
    return out


def fix_values(res):
    """Rewrites what aapt 10 can't read in library values files."""
    for path in glob.glob(os.path.join(res, "values*", "*.xml")):
        text = open(path, encoding="utf-8").read()
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
        new = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', new)
        if new != text:
            open(path, "w", encoding="utf-8").write(new)


def main():
    classes = os.path.join(build, "classes")
    test_classes = os.path.join(build, "test-classes")
    main_aars = set(os.listdir(os.path.join(build, "aars")))
    for aar in sorted(glob.glob(os.path.join(build, "test-aars", "*.aar"))):
        if os.path.basename(aar) not in main_aars:
            unpack(aar, test_classes)
    res_dirs, packages = [os.path.join(project, "src/main/res")], ["com.app.common"]
    for aar in sorted(glob.glob(os.path.join(build, "aars", "*.aar"))):
        out = unpack(aar, classes)
        manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        if os.path.isdir(os.path.join(out, "res")) and os.listdir(os.path.join(out, "res")):
            fix_values(os.path.join(out, "res"))
            res_dirs.append(os.path.join(out, "res"))
        if package not in NO_R and package not in packages:
            packages.append(package)
    ids = set()
    for res in res_dirs:
        for path in glob.glob(os.path.join(res, "*", "*.xml")):
            ids.update(re.findall(r'@\+id/([A-Za-z0-9_]+)', open(path, encoding="utf-8").read()))
    gen_res = os.path.join(build, "generated-res")
    os.makedirs(os.path.join(gen_res, "values"), exist_ok=True)
    with open(os.path.join(gen_res, "values", "ids.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n" + "".join('<item type="id" name="%s"/>\n' % i for i in sorted(ids))
                + "</resources>\n")
    res_dirs.append(gen_res)
    r_dir = os.path.join(build, "generated-sources", "r")
    os.makedirs(r_dir, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
           "-M", os.path.join(project, "src/main/AndroidManifest.xml"), "-I", FRAMEWORK]
    for res in res_dirs:
        cmd += ["-S", res]
    cmd += ["--extra-packages", ":".join(packages), "-J", r_dir,
            "-F", os.path.join(build, "resources.ap_")]
    subprocess.run(cmd, check=True)


main()
