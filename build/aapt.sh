#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar (their classes onto the class path, test-only
# ones into test-classes) and makes R and the packaged resources (target/app.ap_) with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
res=()
pkgs=()
for scope in main test; do
    dest=target/classes
    [ "$scope" = test ] && dest=target/test-classes
    mkdir -p "$dest"
    for aar in $(find "target/aar/$scope" -name '*.aar' 2>/dev/null | sort); do
        dir=target/aar-unpacked/${aar#target/aar/}
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
        done
        if [ "$scope" = main ] && [ -d "$dir/res" ]; then
            res+=(-S "$dir/res")
            pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
        fi
    done
done
mkdir -p target/generated-sources/r
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J target/generated-sources/r -F target/app.ap_
