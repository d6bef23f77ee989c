#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources):
#  1. unpacks each AAR that Maven resolved (lists written by dependency:build-classpath) and merges its
#     classes.jar and libs/*.jar into target/classes (test-only AARs into target/test-classes);
#  2. compiles the app's resources, then each AAR's, with Debian's aapt into target/resources.ap_ and R.java;
#  3. copies R.java to the app's other own packages and to each AAR's package, so all share the same ids;
#  4. writes Robolectric's test_config.properties.
set -euo pipefail

target=$(cd "$1" && pwd)
base=$(dirname "$target")
framework=/usr/share/android-framework-res/framework-res.apk
app_package=com.quavafen.colorfulcamera
own_packages="com.quavafen.wallpaper com.quavafen.base com.obraren.sceneadsdk com.obraren.sceneadsdk.baiducore
  com.obraren.wallpapersdk com.mimetor.page com.tools.base"

aars=$target/aar
mkdir -p "$aars" "$target/classes" "$target/test-classes"

paths() { { tr ':' '\n' < "$1"; echo; } | sed '/^$/d'; }

# aapt 10 reads only aapt1 resources: rewrite the three aapt2-only constructs.
fix_res() {
  local res=$1
  find "$res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g'
  find "$res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
}

unpack() { # aar into-dir
  local aar=$1 into=$2 dir
  dir=$aars/$(basename "$aar" .aar)
  if [ ! -f "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -d "$dir/res" ] && fix_res "$dir/res"
    touch "$dir/.unpacked"
  fi
  if [ ! -f "$dir/.merged-$(basename "$into")" ]; then
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      # unzip exits 11 when an excluded name is absent
      [ ! -f "$jar" ] || unzip -qq -o "$jar" -d "$into" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' \
        'module-info.class' 2>/dev/null || [ $? -eq 11 ]
    done
    touch "$dir/.merged-$(basename "$into")"
  fi
  echo "$dir"
}

main_dirs=()
while read -r aar; do main_dirs+=("$(unpack "$aar" "$target/classes")"); done < <(paths "$target/aars-main.txt")
while read -r aar; do
  grep -qF "$aar" "$target/aars-main.txt" || unpack "$aar" "$target/test-classes" > /dev/null
done < <(paths "$target/aars-test.txt")

# Resources: the app's first (they win), then each AAR's in dependency order.
gen=$target/generated-sources/r
apk=$target/resources.ap_
stamp=$target/aapt.stamp
inputs=("$base/src/main/AndroidManifest.xml" "$base/src/main/res" "$base/src/main/assets" "$(dirname "$0")" "$target/aars-main.txt")
if [ ! -f "$stamp" ] || [ -n "$(find "${inputs[@]}" -newer "$stamp" 2>/dev/null | head -1)" ]; then
  args=(package -f -m --auto-add-overlay --no-version-vectors -I "$framework"
        -M "$base/src/main/AndroidManifest.xml" -F "$apk" -J "$gen.tmp")
  [ -d "$base/src/main/res" ] && args+=(-S "$base/src/main/res")
  specs=("own:$app_package")
  for pkg in $own_packages; do specs+=("own:$pkg"); done
  for dir in "${main_dirs[@]}"; do
    # QMUI is used only for QMUIDisplayHelper: its classes, not its resources.
    case $dir in */qmui-*) ;; *) [ -d "$dir/res" ] && args+=(-S "$dir/res") ;; esac
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && [ -f "$dir/R.txt" ] && specs+=("aar:$pkg:$dir/R.txt")
  done
  [ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
  rm -rf "$gen.tmp" "$gen"; mkdir -p "$gen.tmp"
  echo "aapt: compiling resources of the app and ${#main_dirs[@]} AARs"
  aapt "${args[@]}"
  python3 "$(dirname "$0")/android-r.py" "$gen.tmp/${app_package//.//}/R.java" "$gen" "${specs[@]}"
  rm -rf "$gen.tmp" "$target/r-classes"; mkdir -p "$target/r-classes"
  # Compiled here once, so that the Java and Kotlin compilers read R from classes, not 60 sources.
  find "$gen" -name R.java > "$target/r-sources.txt"
  javac -nowarn -encoding UTF-8 -d "$target/r-classes" @"$target/r-sources.txt"
  cp -r "$target/r-classes/." "$target/classes/"
  echo "aapt: R compiled for ${#specs[@]} packages"
  touch "$stamp"
fi

# Robolectric reads this from the test class path.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=$app_package
EOF
