#!/bin/bash
# Android steps of the Maven build (generate-sources): unpacks the AARs that Maven copied into
# target/aar (their classes onto the class path), links the app's and the AARs' resources with
# Debian's aapt (R.java per package and the resource apk Robolectric reads), builds the native
# stand-ins under stubs/native with gcc, and writes Robolectric's test_config.properties.
set -e
T=$(realpath -m "${1:-target}")
ROOT=$(pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
JDK=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}

rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/native"

RES=()
PKGS=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-x/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  out="$T/classes"
  case "$name" in monitor-*) out="$T/test-classes" ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*'
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt (API 29) reads these sets after three rewrites.
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    RES+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    # A package whose R the sources already hold (R$*.java files) gets no generated R.
    ls src/main/java/"${pkg//.//}"/R\$*.java > /dev/null 2>&1 || PKGS+=("$pkg")
  fi
done

aapt package -f -m --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" -A src/main/assets \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_"

for src in stubs/native/*.c; do
  [ -f "$src" ] || continue
  lib=$(basename "$src" .c)
  libs=$(sed -n 's#^// link: ##p' "$src")
  gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" "$src" -o "$T/native/lib$lib.so" $libs -lm
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_custom_package=com.midatia.ezaudiocut_android
EOF
