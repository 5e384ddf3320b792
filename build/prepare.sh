#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the classes of the Android libraries (AARs) that Maven
# copied to target/aar, compiles every resource with aapt into target/resources.ap_ and the R
# classes of the libraries, and tells Robolectric where the manifest and the resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
capacitor=node_modules/@capacitor/android/capacitor/src/main
rm -rf "$target/aar/unpacked" "$target/generated-sources/r" "$target/assets"
mkdir -p "$target/aar/unpacked" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/assets"

resources=(-S src/main/res -S stubs/res -S "$capacitor/res")
packages=com.getcapacitor.android:io.getstream.chat.android.ui
for aar in "$target"/aar/test/*.aar; do
  name=$(basename "$aar")
  unpacked="$target/aar/unpacked/$name"
  unzip -qo "$aar" -d "$unpacked"
  classes="$target/test-classes"
  [ -f "$target/aar/main/$name" ] && classes="$target/classes"
  for jar in "$unpacked"/classes.jar "$unpacked"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
  done
  [ "$classes" = "$target/classes" ] || continue
  if [ -d "$unpacked/res" ]; then
    # aapt 1 reads neither <id> elements, nor formats on android: attributes, nor lStar.
    find "$unpacked/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
      -e '/<attr name="android:lStar"\/>/d' {} +
    resources+=(-S "$unpacked/res")
  fi
  if [ -s "$unpacked/R.txt" ]; then
    packages+=:$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$unpacked/AndroidManifest.xml" | head -n 1)
  fi
done

cp -r "$capacitor"/assets/. src/host/assets/. "$target/assets/"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${resources[@]}" -A "$target/assets" \
  --extra-packages "$packages" -J "$target/generated-sources/r" -F "$target/resources.ap_"
# aapt 1 has no android:lStar (API 31), which androidx.core reads from ColorStateListItem: the
# library's own lStar attribute answers for it.
grep -rl 'int ColorStateListItem_lStar' "$target/generated-sources/r" | xargs sed -i -E \
  's#^(\s*)(public static final int ColorStateListItem_lStar = .*)#\1\2\n\1public static final int ColorStateListItem_android_lStar = ColorStateListItem_lStar;#'
# The project's own R class is committed, with the ids that public.xml pins.
rm "$target/generated-sources/r/com/obbenix/stream/R.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=com.obbenix.stream
PROPERTIES
