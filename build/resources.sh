#!/bin/sh
# Unpacks the support library AARs that Maven copied to target/aar, makes R.java and the resource
# APK with Debian's aapt, and writes the config from which Robolectric finds the app.
set -e
base="$1"
t="$base/target"
mkdir -p "$t/aar-x" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=""
pkgs=""
for aar in "$t"/aar/*.aar; do
    d="$t/aar-x/$(basename "$aar" .aar)"
    rm -rf "$d"
    unzip -q -o "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -x 'META-INF/*' -d "$t/classes"; fi
    if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
    if [ -s "$d/R.txt" ]; then
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
    fi
done
aapt package -f -m -J "$t/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" $res -A "$base/src/main/assets" --auto-add-overlay \
    --extra-packages "${pkgs#:}" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.melvoza.outpup
END
