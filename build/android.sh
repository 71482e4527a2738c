#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the Android libraries (AARs) into
# target/classes and runs Debian's aapt once over the app's resources and every library's, making R
# for each package and target/resources.ap_ for Robolectric.
# Argument: the project's base directory.
set -euo pipefail
base=$1
t=$base/target
rm -rf "$t/aar-unpacked" "$t/generated-sources/r"
mkdir -p "$t/aar-unpacked" "$t/generated-sources/r" "$t/classes"

packages=()
res_dirs=()
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar-unpacked/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$t/classes" -x 'META-INF/*'
  for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && unzip -q -o "$lib" -d "$t/classes" -x 'META-INF/*'; done
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # Android 10's aapt reads neither <id name=...>, a format on android: attrs, nor "@id/" refs
    # to ids that the layout itself declares.
    find "$dir/res" -name '*.xml' -exec sed -i -E \
      -e 's/<id name="([^"]*)"( *)\/>/<item type="id" name="\1"\2\/>/g' \
      -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
      -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' {} +
    find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    res_dirs+=(-S "$dir/res")
  fi
done

# The React Native stand-in's resources (stubs/res) make com.facebook.react.R.
res_dirs+=(-S "$base/stubs/res")
packages+=(com.facebook.react)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_dirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
