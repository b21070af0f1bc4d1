#!/usr/bin/env bash
# Run by exec-maven-plugin (phase generate-sources) from the project root, after
# maven-dependency-plugin copied the AARs to target/aar/<scope>/.
#  1. unzip each AAR to target/aar-x/NAME; its classes.jar and libs/*.jar go to
#     target/classes (test-scope AARs: target/test-classes);
#  2. one aapt call: R classes to target/generated-sources/r, resources to target/resources.ap_;
#  3. Robolectric's com/android/tools/test_config.properties into target/test-classes.
set -euo pipefail

ROOT=$(pwd)
T=$ROOT/target
MANIFEST=$ROOT/src/main/AndroidManifest.xml
RES=$ROOT/src/main/res
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGE=com.learning.modelapplication   # the Java package the app's code imports R from
STAMP=$T/android-res.stamp

command -v aapt >/dev/null || { echo "aapt missing (apt-get install -y aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing (apt-get install -y android-framework-res)" >&2; exit 1; }

# Quick re-run: nothing changed since the last run and the outputs are still there.
if [ -f "$STAMP" ] && [ -f "$T/resources.ap_" ] && [ -d "$T/generated-sources/r" ] \
   && [ -d "$T/classes/androidx" ] && [ -d "$T/test-classes/androidx" ] \
   && [ -f "$T/test-classes/com/android/tools/test_config.properties" ] \
   && [ -z "$(find "$MANIFEST" "$RES" "$T/aar" "$0" -newer "$STAMP" -print -quit)" ]; then
  exit 0
fi

mkdir -p "$T/classes" "$T/test-classes" "$T/aar-x"
res_dirs=()
packages=()
for aar in "$T"/aar/*/*.aar; do
  [ -e "$aar" ] || continue
  scope=$(basename "$(dirname "$aar")")
  name=$(basename "$aar" .aar)
  x=$T/aar-x/$name
  rm -rf "$x"
  unzip -q -o "$aar" -d "$x"
  if [ "$scope" = test ]; then dest=$T/test-classes; else dest=$T/classes; fi
  for jar in "$x/classes.jar" "$x"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
  done
  [ -d "$x/res" ] && res_dirs+=(-S "$x/res")
  if [ -s "$x/R.txt" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"

extra=$APP_PACKAGE
for p in "${packages[@]}"; do extra+=":$p"; done

rm -rf "$T/generated-sources/r"
mkdir -p "$T/generated-sources/r"
# The app's own -S comes first, so its resources win over the libraries'.
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -S "$RES" "${res_dirs[@]}" \
  -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$extra"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
PROPS

touch "$STAMP"
