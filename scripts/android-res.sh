#!/usr/bin/env bash
# Android resource step of the Maven build (generate-sources): puts the classes of every AAR on the
# class path, compiles src/main/res with each AAR's res/ through Debian's aapt, generates R for the
# app and for each library package, and tells Robolectric where the compiled resources are.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
T=${1:-$root/target}
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/aar-res" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res_args=(-S "$root/src/main/res")
packages=()
for file in "$T"/aar-files/*.aar; do
  name=$(basename "$file" .aar)
  aar="$T/aars/$name"
  stamp="$T/aar-res/$name.done"
  if [ ! -f "$stamp" ]; then
    rm -rf "$aar" && mkdir -p "$aar" && unzip -q -o "$file" -d "$aar"
    for jar in "$aar/classes.jar" "$aar"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"
    done
    # slidinguppanel 3.4.0 predates AndroidX: point its classes at the AndroidX names
    case "$name" in library-3.4.0) java -cp "$2" "$root/scripts/Jetify.java" "$T/classes/com/sothree" ;; esac
    if [ -d "$aar/res" ]; then
      rm -rf "$T/aar-res/$name" && cp -r "$aar/res" "$T/aar-res/$name"
      # aapt1 fix-ups: bare <id/> items, attrs redeclaring android: attributes with a format, @id/ refs in layouts
      find "$T/aar-res/$name" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr (format="[^"]*" )?name="android:([^"]*)"( format="[^"]*")?\s*/>#<attr name="android:\2"/>#g' {} +
      find "$T/aar-res/$name" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    touch "$stamp"
  fi
  if [ -d "$T/aar-res/$name" ] && [ -n "$(ls -A "$T/aar-res/$name")" ]; then
    res_args+=(-S "$T/aar-res/$name")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$framework" -J "$T/generated-sources/r" ${extra:+--extra-packages "$extra"} -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.recorder.music.bstech.videoplayer
PROPS
