#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that copy-dependencies put in target/aar-files,
# joins their classes into target/aar-jars/aar-classes.jar, and links src/main/res with their
# resources through Debian's aapt: R.java for the app and for each library package that has an
# R.txt, and target/resources.ap_ (resources and assets), which Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
rm -rf "$target/aars" "$target/aar-classes" "$target/aar-jars" "$target/generated-sources/r"
mkdir -p "$target/aars" "$target/aar-classes" "$target/aar-jars" "$target/generated-sources/r"
res=()
packages=()
for aar in "$target"/aar-files/*.aar; do
    dir=$target/aars/$(basename "$aar" .aar)
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    (cd "$target/aar-classes" && jar xf "$dir/classes.jar")
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
rm -rf "$target/aar-classes/META-INF"
jar cf "$target/aar-jars/aar-classes.jar" -C "$target/aar-classes" .
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
