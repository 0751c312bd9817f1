#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for; Maven runs this in generate-sources, after it
has copied every AAR dependency into target/aar/.

1. target/build-src: src/main/java less the files that not-in-build.txt names.
2. Each AAR's classes.jar (and libs/*.jar) unpacked into target/classes (with the Kotlin module files
   that name their top-level functions; less the classes that the build compiles itself), so that they are on the
   class path of the compilers, the tests and the start.
3. R for the app and for each AAR's package, and target/resources.ap_, made by Debian's aapt against
   its framework-res.apk (Android 10). The libraries' resources are written for aapt2 and later
   frameworks, so their copies in target/aar-res are brought to what aapt reads: <id>, <macro> and
   fractions written out, attributes defined twice in one styleable kept once, and android attributes and
   resource folders of Android 11 and later dropped, ids first named where they are used.
4. com/android/tools/test_config.properties, by which Robolectric finds the manifest and resources.
"""
import glob, os, re, shutil, subprocess, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
OUT = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
NEWER_QUALIFIER = re.compile(r"-v(3\d|[4-9]\d)(-|$)")
NEWER_ATTRS = ("lStar", "fontVariationSettings=\"", "dialogCornerRadius=\"")
# Android attributes of later frameworks that the libraries' code reads through their styleables:
# aapt leaves them out of R, so they are put back, by id, into the styleable and its indexes.
LATER_STYLEABLE_ATTRS = {"ColorStateListItem": [("lStar", 0x01010647)]}


def build_sources():
    src = os.path.join(OUT, "build-src")
    shutil.rmtree(src, ignore_errors=True)
    shutil.copytree(os.path.join(ROOT, "src/main/java"), src)
    with open(os.path.join(ROOT, "not-in-build.txt")) as listing:
        for line in listing:
            path = line.strip()
            if path and not path.startswith("#"):
                target = os.path.join(src, path.removeprefix("src/main/java/"))
                if os.path.exists(target):
                    os.remove(target)


def sanitize_values(text, macros):
    text = re.sub(r"<id\s+name=", '<item type="id" name=', text)
    text = re.sub(r'<item type="id" name="([^"]*)"\s*/>', r'<item type="id" name="\1"></item>', text)
    text = re.sub(r"<macro [^>]*>.*?</macro>", "", text, flags=re.S)
    text = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)

    def dedupe(match):
        seen, lines = set(), []
        for line in match.group(0).split("\n"):
            name = re.search(r'<attr name="([^"]+)"', line)
            if name and "/>" in line:
                if name.group(1) in seen:
                    continue
                seen.add(name.group(1))
            lines.append(line)
        return "\n".join(lines)

    return re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe, text, flags=re.S)


def sanitize(res):
    for folder in os.listdir(res):
        if NEWER_QUALIFIER.search(folder):
            shutil.rmtree(os.path.join(res, folder))
    files = glob.glob(os.path.join(res, "*", "*.xml"))
    macros = {}
    for path in files:
        for name, value in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', open(path).read(), re.S):
            macros[name] = value.strip()

    def expand(value):
        while value.startswith("@macro/"):
            value = macros[value[len("@macro/"):]]
        return value

    for path in files:
        text = open(path).read()
        text = re.sub(r"@macro/[A-Za-z0-9_.]+", lambda m: expand(m.group(0)), text)
        if "/values" in path:
            text = sanitize_values(text, macros)
        else:
            text = text.replace('"@id/', '"@+id/')
        text = "\n".join(line for line in text.split("\n")
                         if not any("android:" + attr in line for attr in NEWER_ATTRS))
        with open(path, "w") as out:
            out.write(text)


def built_here(member):
    """Whether the build compiles this library class itself (a first-commit file under the
    library's package, such as androidx/preference/PreferenceScreen.java): the library's copy is
    then left out, so that one class of that name is on the class path."""
    if not member.endswith(".class"):
        return False
    source = os.path.join(OUT, "build-src", member[:-len(".class")].split("$")[0])
    return os.path.exists(source + ".java") or os.path.exists(source + ".kt")


def unpack_aars():
    classes = os.path.join(OUT, "classes")
    os.makedirs(classes, exist_ok=True)
    libraries = []
    for aar in sorted(glob.glob(os.path.join(OUT, "aar", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        res = os.path.join(OUT, "aar-res", name)
        stamp = res + ".unpacked"
        if not os.path.exists(stamp):
            shutil.rmtree(res, ignore_errors=True)
            with zipfile.ZipFile(aar) as archive:
                jars = [n for n in archive.namelist() if n == "classes.jar" or re.match(r"libs/.*\.jar$", n)]
                for jar in jars:
                    with archive.open(jar) as inner, zipfile.ZipFile(inner) as classes_jar:
                        members = [m for m in classes_jar.namelist()
                                   if (not m.startswith("META-INF/") or m.endswith(".kotlin_module")) and not built_here(m)]
                        classes_jar.extractall(classes, members)
                members = [n for n in archive.namelist() if n.startswith("res/") or n == "AndroidManifest.xml"]
                archive.extractall(res, members)
            if os.path.isdir(os.path.join(res, "res")):
                sanitize(os.path.join(res, "res"))
            open(stamp, "w").close()
        if os.path.isdir(os.path.join(res, "res")) and os.listdir(os.path.join(res, "res")):
            manifest = open(os.path.join(res, "AndroidManifest.xml")).read()
            libraries.append((re.search(r'package="([^"]+)"', manifest).group(1), os.path.join(res, "res")))
    return libraries


def restore_later_attrs(r_java):
    text = open(r_java).read()
    for styleable, attrs in LATER_STYLEABLE_ATTRS.items():
        array = re.search(r"(int\[\] %s = \{)([^}]*)(\})" % styleable, text)
        if not array:
            continue
        ids = [int(value, 16) for value in re.findall(r"0x[0-9a-fA-F]+", array.group(2))]
        added = []
        for name, attr_id in attrs:
            index = sorted(ids + [attr_id]).index(attr_id)
            ids.insert(index, attr_id)

            def shift(match):
                value = int(match.group(2))
                return "%s%d;" % (match.group(1), value + 1 if value >= index else value)

            text = re.sub(r"(int %s_\w+ = )(\d+);" % styleable, shift, text)
            added.append("        public static final int %s_android_%s = %d;\n" % (styleable, name, index))
        listed = ", ".join("0x%08x" % value for value in ids)
        text = (text[:array.start()] + array.group(1) + "\n            " + listed + "\n        " + array.group(3)
                + ";\n" + "".join(added) + text[array.end() + 1:])
    with open(r_java, "w") as out:
        out.write(text)


def make_resources(libraries):
    generated = os.path.join(OUT, "generated-sources", "r")
    os.makedirs(generated, exist_ok=True)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
               "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"),
               "-S", os.path.join(ROOT, "src/main/res")]
    for _, res in libraries:
        command += ["-S", res]
    command += ["-I", FRAMEWORK, "-J", generated, "-F", os.path.join(OUT, "resources.ap_")]
    if libraries:
        command += ["--extra-packages", ":".join(sorted({package for package, _ in libraries}))]
    subprocess.run(command, check=True)
    for r_java in glob.glob(os.path.join(generated, "**", "R.java"), recursive=True):
        restore_later_attrs(r_java)
    tools = os.path.join(OUT, "classes", "com", "android", "tools")
    os.makedirs(tools, exist_ok=True)
    with open(os.path.join(tools, "test_config.properties"), "w") as config:
        config.write("android_resource_apk=%s\n" % os.path.join(OUT, "resources.ap_"))
        config.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src/main/AndroidManifest.xml"))
        config.write("android_custom_package=com.seldera.apps.android\n")


if __name__ == "__main__":
    build_sources()
    make_resources(unpack_aars())
