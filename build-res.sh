#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml). Unpacks the AARs that the dependency plugin copied to
# target/aars (the support libraries) and target/test-aars (Robolectric's own), puts their classes
# on the class path, and compiles the app's resources with Debian's aapt into R.java and the
# resource apk (assets included) that Robolectric loads.
# Usage: build-res.sh <framework-res.apk>
set -euo pipefail
cd "$(dirname "$0")"
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
res=()
packages=()

# Unpacks each AAR of folder $1 into a folder of its own and its jars into $2.
unpack() {
    local aar dir jar
    for aar in "$1"/*.aar; do
        [ -f "$aar" ] || continue
        dir=${aar%.aar}
        rm -rf "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
        done
        # Only AARs with real resources take part in aapt's run.
        if [ -n "$(find "$dir/res" -type f 2>/dev/null | head -n 1)" ]; then
            res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
}

mkdir -p target/classes target/test-classes target/generated-sources/r
unpack target/aars target/classes
unpack target/test-aars target/test-classes

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res[@]}" -A src/main/assets \
    --extra-packages "$extra" \
    -J target/generated-sources/r -F target/resources.ap_
