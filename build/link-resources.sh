#!/usr/bin/env bash
# Unpacks every AAR that Maven copied into target/aar, puts their classes on the class path (target/classes),
# links their resources with the app's own through Debian's aapt (R classes and the resources APK),
# and tells Robolectric where the linked resources and the manifest are.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

resources=()
packages=com.pellemex.base
for file in "$target"/aar/*.aar; do
    aar="${file%.aar}"
    if [ ! -f "$aar/.classes-copied" ]; then
        unzip -qo "$file" -d "$aar"
        for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*' || true
        done
        touch "$aar/.classes-copied"
    fi
    # androidx is there for utilcode's classes; its attributes clash with the support library's
    if [ -d "$aar/res" ] && [[ "$(basename "$aar")" != androidx.* ]]; then
        resources+=(-S "$aar/res")
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)"
    fi
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${resources[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$packages" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_resource_apk=$PWD/$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.pellemex.futurehotelclient
PROPERTIES
