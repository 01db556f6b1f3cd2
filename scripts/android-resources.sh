#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs and the pulltorefresh apklib that
# maven-dependency-plugin copied to target/aar, puts their classes on the class path (target/classes;
# the androidx.test ones in target/test-classes), runs Debian's aapt over the app's resources and the
# libraries' ones (R classes in target/generated-sources/r, resources in target/resources.ap_), and
# writes the Robolectric test config that points at them.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/unpacked

libres=()
pkgs=(com.dortaza.wick)
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/unpacked/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    out=$T/classes
    case $name in androidx.test.*) out=$T/test-classes ;; esac
    if [ -f "$dir/classes.jar" ]; then unzip -qq -o "$dir/classes.jar" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; fi
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    libres+=(-S "$dir/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done

# Handmark PullToRefresh is served only as an apklib: its sources are compiled with the app
for apklib in $T/aar/*.apklib; do
  [ -e "$apklib" ] || continue
  dir=$T/apklib/pulltorefresh
  if [ ! -d "$dir" ] || [ "$apklib" -nt "$dir" ]; then rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$apklib" -d "$dir"; fi
  libres+=(-S "$dir/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done

appres=(-S src/main/res)
[ -d stubs/res ] && appres+=(-S stubs/res)

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${appres[@]}" "${libres[@]}" -A src/main/assets \
  --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$T/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.ixrotra.attendantfdog
EOF
