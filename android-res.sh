#!/bin/sh
# Android build steps that Maven has no plugin for (run by exec-maven-plugin in generate-sources).
# usage: android-res.sh <target dir> <extra R packages, colon separated>
#  1. Unzips every AAR that maven-dependency-plugin copied to <target>/aars/<scope>/ and puts its
#     classes.jar (and libs/*.jar) on the class path by unzipping them into <target>/classes
#     (test-scope AARs into <target>/test-classes).
#  2. Runs aapt once: R.java (into <target>/generated-sources/r) for the app package, the given
#     extra packages and each AAR package whose classes use their own R, with the AARs' res/
#     folders merged; and the binary resource apk <target>/resources.ap_ (with src/main/assets)
#     that Robolectric loads (see src/test/resources/com/android/tools/test_config.properties).
set -eu
T=$1
PKGS=$2
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
set --                                   # collects "-S <aar res dir>" for aapt
for aar in "$T"/aars/*/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  rm -rf "$d" && mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  case "$aar" in */aars/test/*) out="$T/test-classes" ;; *) out="$T/classes" ;; esac
  mkdir -p "$out"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
  done
  if [ "$out" != "$T/classes" ]; then continue; fi
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then set -- "$@" -S "$d/res"; fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  if unzip -p "$d/classes.jar" | grep -aq "$(echo "$pkg" | tr . /)/R\\$"; then PKGS="$PKGS:$pkg"; fi
done
if [ -d src/main/assets ]; then set -- "$@" -A src/main/assets; fi
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -I "$FRAMEWORK" \
  -M src/main/AndroidManifest.xml -S src/main/res "$@" \
  -J "$T/generated-sources/r" --extra-packages "$PKGS" -F "$T/resources.ap_"
# the given src/main/java/com/belderix/ap25/rehau2/Manifest.java stands in for aapt's own
rm -f "$T/generated-sources/r/com/belderix/ap25/rehau2/Manifest.java"
