#!/bin/bash
# Usage: aapt.sh <target dir>
# Takes the .aar deps copied to <target>/aar by maven-dependency-plugin, unpacks each,
# puts their classes into <target>/classes, generates R.java for the app and for every
# aar package into <target>/generated-sources/r, and the binary resources into
# <target>/app.ap_ (read by Robolectric through test_config.properties).
set -euo pipefail
T=$(cd "$1" && pwd)
B=$(cd "$T/.." && pwd)
mkdir -p "$T/classes" "$T/generated-sources/r"
res=(-S "$B/src/main/res")
pkgs=()
for a in "$T"/aar/*.aar; do
  d=${a%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$a" -d "$d"
  # aapt2-built aars use forms that aapt v1 rejects: <id name=".."/>, a format on
  # android: attrs in styleables, forward @id/ references in layouts
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*/*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ]; then pkgs+=("$p"); fi
done
assets=()
if [ -d "$B/src/main/assets" ]; then assets=(-A "$B/src/main/assets"); fi
# the maker's modules import their own R classes: made from the same resources
pkgs+=(quaderix.commonmodule quaderix.appbeclient)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$T/generated-sources/r" \
  -F "$T/app.ap_"
