#!/usr/bin/env bash
# Android resource step of the Maven build; exec-maven-plugin runs it in generate-sources,
# after maven-dependency-plugin has copied every AAR to target/aar/<artifactId>.aar.
#   android-res.sh TARGET_DIR ANDROID_ALL_JAR [FRAMEWORK_RES_APK]
#  1. unzips each AAR to target/aar/<artifactId>/, inlines <macro>s in its res/ (aapt2 of
#     Android 10 predates them), aapt2-compiles its res/, and puts its classes.jar (and
#     libs/*.jar) into target/classes so javac, kotlinc and surefire see the classes;
#  2. links all resources with Debian's aapt2 against framework-res.apk (API 29) plus a
#     stub apk declaring, with their real ids, the public android resources of API 30-35
#     (read from android-all) that libraries name (android:attr/lStar, system colors...).
#     The app's own ids are pinned to R.java's numbers (--stable-ids). Writes R.java for
#     every library package into target/generated-sources/r (the app keeps its own
#     R.java) and target/resources.ap_ (resource table + binary manifest);
#  3. writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
TARGET=$(realpath -m "$1")
ANDROID_ALL=$2
FRAMEWORK=${3:-/usr/share/android-framework-res/framework-res.apk}
BASE=$(pwd)
MANIFEST=$BASE/src/main/AndroidManifest.xml
AAR=$TARGET/aar
WORK=$TARGET/aapt
GEN=$TARGET/generated-sources/r
command -v aapt2 >/dev/null && [ -f "$FRAMEWORK" ] ||
  { echo "needs: apt-get install -y aapt android-framework-res" >&2; exit 1; }

# <macro name="m">v</macro> definitions are dropped and every @macro/m replaced by v.
inline_macros() {
  find "$1" -name '*.xml' -print0 | xargs -0 perl -e '
    my (%macro, %text);
    for my $f (@ARGV) { local $/; open my $h, "<", $f or die; $text{$f} = <$h>;
      $macro{$1} = $2 while $text{$f} =~ /<macro name="([^"]+)">(.*?)<\/macro>/gs; }
    exit unless %macro;
    for my $f (@ARGV) { my $s = $text{$f};
      $s =~ s/[ \t]*<macro name="[^"]+">.*?<\/macro>\n?//gs;
      for (1 .. 5) { $s =~ s/\@macro\/([\w.]+)/exists $macro{$1} ? $macro{$1} : "\@macro\/$1"/ge; }
      if ($s ne $text{$f}) { open my $h, ">", $f or die; print $h $s; } }'
}

rm -rf "$GEN"
rm -rf "$WORK/java"
mkdir -p "$GEN" "$WORK/flat" "$TARGET/classes" "$TARGET/test-classes/com/android/tools"

# 1. libraries
lib_res=()
lib_syms=()  # package, R.txt, package, R.txt...
for f in "$AAR"/*.aar; do
  d=${f%.aar}
  name=$(basename "$d")
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d" "$WORK/flat/$name.zip" && mkdir -p "$d" && unzip -qo "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$TARGET/classes"; fi
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      inline_macros "$d/res"
      aapt2 compile --dir "$d/res" -o "$WORK/flat/$name.zip"
    fi
  fi
  if [ -f "$WORK/flat/$name.zip" ]; then
    lib_res+=(-R "$WORK/flat/$name.zip")
  fi
  if [ -s "$d/R.txt" ]; then
    lib_syms+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)" "$d/R.txt")
  fi
done

# 2a. stub of the android resources newer than framework-res.apk (built once)
STUB=$WORK/android-stub
if [ ! -f "$STUB.apk" ] || [ "$ANDROID_ALL" -nt "$STUB.apk" ]; then
  mkdir -p "$STUB/res/values"
  aapt2 dump resources "$FRAMEWORK" | awk '/^ *resource 0x/ {print $3}' > "$STUB/present.txt"
  cat > "$STUB/Stub.java" <<'JAVA'
import java.lang.reflect.*;
import java.nio.file.*;
import java.util.*;
public class Stub {
  public static void main(String[] args) throws Exception {
    Set<String> present = new HashSet<>(Files.readAllLines(Paths.get(args[0])));
    StringBuilder sb = new StringBuilder("<resources>\n");
    Map<String, String> defs = new LinkedHashMap<>();
    defs.put("attr", "<attr name=\"%s\"/>");
    defs.put("color", "<color name=\"%s\">#00000000</color>");
    defs.put("dimen", "<dimen name=\"%s\">0dp</dimen>");
    defs.put("id", "<item type=\"id\" name=\"%s\"/>");
    defs.put("integer", "<integer name=\"%s\">0</integer>");
    defs.put("bool", "<bool name=\"%s\">false</bool>");
    defs.put("string", "<string name=\"%s\"></string>");
    defs.put("style", "<style name=\"%s\"/>");
    defs.put("drawable", "<drawable name=\"%s\">#00000000</drawable>");
    defs.put("array", "<array name=\"%s\"/>");
    for (Map.Entry<String, String> t : defs.entrySet()) {
      for (Field f : Class.forName("android.R$" + t.getKey()).getFields()) {
        String name = t.getKey().equals("style") ? f.getName().replace('_', '.') : f.getName();
        int id = f.getInt(null);
        if (present.contains(t.getKey() + "/" + name) || ((id >> 16) & 0xff) > 0x1f) continue;
        sb.append(String.format(t.getValue(), name)).append(String.format(
            "<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", t.getKey(), name, id));
      }
    }
    Files.writeString(Paths.get(args[1]), sb.append("</resources>\n"));
  }
}
JAVA
  java -cp "$ANDROID_ALL" "$STUB/Stub.java" "$STUB/present.txt" "$STUB/res/values/values.xml"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$STUB/AndroidManifest.xml"
  aapt2 compile --dir "$STUB/res" -o "$STUB/flat.zip"
  aapt2 link -x --manifest "$STUB/AndroidManifest.xml" -o "$STUB.apk" "$STUB/flat.zip"
fi

# 2b. app resources (last overlay: they win over the libraries'), link
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n1)
rm -f "$WORK/app.zip"
aapt2 compile --dir "$BASE/src/main/res" -o "$WORK/app.zip"
# The app keeps its own hand-written R.java: each resource that src/main/res defines is pinned
# to R.java's number (the list is made from R.java here, not kept by hand).
own_r=$BASE/src/main/java/${app_pkg//.//}/R.java
perl -e '
  my ($pkg, $r, $res) = @ARGV; my (%id, $c, %def);
  { local $/; open my $h, "<", $r or die "$r: $!"; my $s = <$h>;
    while ($s =~ /class\s+(\w+)|int\s+(\w+)\s*=\s*(\d+|0x[0-9a-fA-F]+);/g) {
      if (defined $1) { $c = $1 } else { $id{"$c/$2"} = $3 =~ /^0x/i ? hex $3 : $3 } } }
  for my $f (glob("$res/*/*")) {
    my ($dir, $file) = $f =~ m{([^/]+)/([^/]+)$}; (my $type = $dir) =~ s/-.*//;
    my $text = ""; if ($file =~ /\.xml$/) { local $/; open my $h, "<", $f or die; $text = <$h> }
    $def{"id/$1"} = 1 while $text =~ /\@\+id\/(\w+)/g;
    if ($type ne "values") { (my $n = $file) =~ s/\..*//; $def{"$type/$n"} = 1; next }
    while ($text =~ /<(string-array|integer-array|array|item|\w+)\s+([^>]*?)name="([^"]+)"([^>]*)>/g) {
      my ($tag, $attrs, $n) = ($1, "$2 $4", $3); next if $tag eq "public";
      $tag = "array" if $tag =~ /array$/;
      if ($tag eq "item") { next unless $attrs =~ /type="(\w+)"/; $tag = $1 }
      $def{"$tag/$n"} = 1 } }
  for my $k (sort keys %def) { (my $key = $k) =~ tr/./_/;
    printf "%s:%s = 0x%08x\n", $pkg, $k, $id{$key} if exists $id{$key} }
' "$app_pkg" "$own_r" "$BASE/src/main/res" > "$WORK/stable-ids.txt"
aapt2 link -o "$TARGET/resources.ap_" --manifest "$MANIFEST" \
  -I "$FRAMEWORK" -I "$STUB.apk" "${lib_res[@]}" -R "$WORK/app.zip" --auto-add-overlay \
  --stable-ids "$WORK/stable-ids.txt" --java "$WORK/java" \
  $([ -d "$BASE/src/main/assets" ] && echo -A "$BASE/src/main/assets")
gen_r=$WORK/java/${app_pkg//.//}/R.java

# Each library's R class holds just the symbols its R.txt lists (as AGP does), with the ids
# of the full R that aapt2 wrote; --extra-packages would copy all ~10k symbols into each.
perl -e '
  my ($full, $out, @libs) = @ARGV; my (%v, $c);
  { local $/; open my $h, "<", $full or die "$full: $!"; my $s = <$h>; $s =~ s{/\*.*?\*/}{}gs;
    while ($s =~ /class\s+(\w+)|int\s+(\w+)\s*=\s*([^;{]+);|int\[\]\s+(\w+)\s*=\s*\{([^}]*)\}/g) {
      my ($cls, $n, $val, $an, $list) = ($1, $2, $3, $4, $5);
      if (defined $cls) { $c = $cls } elsif (defined $n) { $v{"$c $n"} = $val }
      else { $list =~ s/\s+/ /g; $v{"$c $an"} = "{$list}" } } }
  while (my ($pkg, $rtxt) = splice @libs, 0, 2) {
    my %types;
    open my $h, "<", $rtxt or die "$rtxt: $!";
    while (<$h>) { my ($kind, $type, $name) = split " "; next unless defined $name;
      my $val = $v{"$type $name"}; next unless defined $val;
      push @{$types{$type}}, "    public static final $kind $name = $val;\n" }
    my $dir = "$out/" . ($pkg =~ s{\.}{/}gr); system("mkdir", "-p", $dir) == 0 or die;
    open my $w, ">", "$dir/R.java" or die;
    print $w "package $pkg;\n\npublic final class R {\n";
    print $w "  public static final class $_ {\n", @{$types{$_}}, "  }\n" for sort keys %types;
    print $w "}\n" }' "$gen_r" "$GEN" "${lib_syms[@]}"
# Check that each pinned resource got R.java's number.
perl -e '
  my ($gen, $pins) = @ARGV; my (%v, $c, $bad, $n);
  { local $/; open my $h, "<", $gen or die "$gen: $!"; my $s = <$h>;
    while ($s =~ /class\s+(\w+)|int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+)\s*;/g) {
      if (defined $1) { $c = $1 } else { $v{"$c/$2"} = hex $3 } } }
  open my $h, "<", $pins or die; while (<$h>) { my ($k, $want) = /:(\S+) = (0x\w+)/ or next; $n++;
    (my $key = $k) =~ tr/./_/; next if ($v{$key} // -1) == hex $want;
    printf STDERR "R.java: %s is %s, compiled resources have 0x%x\n", $k, $want, $v{$key} // 0; $bad++ }
  die "R.java ids differ from the compiled resources\n" if $bad;
  print "R.java: $n resources of src/main/res have R.java ids\n";' "$gen_r" "$WORK/stable-ids.txt"

# 3. Robolectric's build-system API (binary resources)
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$app_pkg
PROPS
