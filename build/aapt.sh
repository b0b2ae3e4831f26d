#!/bin/bash
# Run by Maven at generate-sources: unpacks the AARs' classes into target/classes and links
# src/main/res with the AARs' res into R.java and target/app.apk (read by Robolectric).
set -e
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f $FW ]; then
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip
fi
rm -rf target/aar-x target/generated-sources/r
mkdir -p target/classes target/aar-x target/generated-sources/r
res=() packages=()
for aar in target/aars/*.aar; do
    dir=target/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1))
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -I $FW \
    -J target/generated-sources/r -F target/app.apk
