#!/usr/bin/env bash
# Run by Maven at generate-sources, after the AARs are copied to target/aar: puts their classes on
# the class paths, makes R and the resources apk with Debian's aapt, and tells Robolectric where
# the manifest and the resources are.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
res=(-S src/main/res)
pkgs=()
for scope in main test; do
    out=$t/classes
    [ $scope = test ] && out=$t/test-classes
    mkdir -p "$out"
    for aar in "$t"/aar/$scope/*.aar; do
        d=${aar%.aar}
        rm -rf "$d" && mkdir -p "$d"
        (cd "$d" && jar xf "$aar")
        if [ -f "$d/classes.jar" ]; then (cd "$out" && jar xf "$d/classes.jar"); fi
        if [ $scope = main ]; then
            if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
            pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
        fi
    done
done
mkdir -p "$t/generated-sources/r" "$t/aapt/assets" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
    -J "$t/generated-sources/r" -F "$t/aapt/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$t/aapt/assets
android_resource_apk=$t/aapt/resources.ap_
android_custom_package=edu.alsanex.zhouzhouqing
END
