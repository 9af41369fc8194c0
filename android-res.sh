#!/bin/sh
# Called by exec-maven-plugin (generate-sources).
# usage: android-res.sh <basedir> <build-dir> <framework-res.apk> <extra R packages, ':'-separated>
# Reads <build-dir>/aars.txt and test-aars.txt written by dependency:build-classpath (includeTypes=aar).
set -eu
B=$1; T=$2; FW=$3; EXTRA=$4
M=$B/src/main/AndroidManifest.xml
manifest_pkg() { grep -o -E '(^|[[:space:]])package="[^"]*"' "$1" | head -n 1 | cut -d'"' -f2; }
unpack() { # <aar> <classes-dir>: unzip the AAR, copy its classes.jar (+ libs/*.jar) into <classes-dir>
  d=$T/aar/$(basename "$1" .aar)
  unzip -q -o "$1" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi
  done
}

rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

RES="-S $B/src/main/res"            # first -S wins in aapt v1: app before libraries
for aar in $(tr ':' ' ' < "$T/aars.txt"); do
  unpack "$aar" "$T/classes"
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then RES="$RES -S $d/res"; fi
  if [ -s "$d/R.txt" ]; then EXTRA="$EXTRA:$(manifest_pkg "$d/AndroidManifest.xml")"; fi
done
for aar in $(tr ':' ' ' < "$T/test-aars.txt"); do
  unpack "$aar" "$T/test-classes"
done

ASSETS=""; if [ -d "$B/src/main/assets" ]; then ASSETS="-A $B/src/main/assets"; fi
echo "aapt --extra-packages $EXTRA"
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$M" -I "$FW" $RES $ASSETS \
  -J "$T/generated-sources/r" --extra-packages "$EXTRA" \
  -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$M
android_resource_apk=$T/resources.ap_
android_custom_package=$(manifest_pkg "$M")
PROPS
