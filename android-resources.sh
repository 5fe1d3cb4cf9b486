#!/usr/bin/env bash
# Run by pom.xml at generate-sources: unpacks the AARs that Maven copied, puts their classes on the
# class paths, makes R and the resources APK with Debian's aapt from the app's and the AARs'
# resources, and tells Robolectric where the manifest and the APK are.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)

res=()
packages=()
unpack() {
    local dir aar jar package
    for aar in $(find "$target/$1" -name '*.aar' | sort); do
        dir=${aar%.aar}
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$target/$2"
        done
        [ "$2" = classes ] || continue
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        packages+=("$package")
    done
}
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
unpack aar classes
[ -d "$target/test-aar" ] && unpack test-aar test-classes

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$base/src/main/res" "${res[@]}" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
EOF
