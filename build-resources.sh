#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the aars that copy-dependencies put in TARGET/aars
# (the app's) and TARGET/test-aars (the tests'), puts their classes in TARGET/classes and
# TARGET/test-classes, and runs aapt once over the app's and every app aar's resources:
# R.java for the app and each library into TARGET/generated-sources/r, and the resource apk
# TARGET/resources.ap_ that Robolectric loads. It also makes the key and certificate of the web
# service stand-in (stubs/org/tempuri/Service.java) for the app's host names.
set -euo pipefail
target=$1
app=$(cd "$(dirname "$0")" && pwd)
res=() packages=()
unpack() {  # aar, the folder its classes go to
    local dir=${1%.aar}
    mkdir -p "$dir" "$2"
    (cd "$dir" && jar xf "$1")
    if [ -f "$dir/classes.jar" ]; then (cd "$2" && jar xf "$dir/classes.jar" && rm -rf META-INF); fi
}
for aar in "$target"/test-aars/*.aar; do
    unpack "$aar" "$target/test-classes"
done
for aar in "$target"/aars/*.aar; do
    unpack "$aar" "$target/classes"
    dir=${aar%.aar}
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M "$app/src/main/AndroidManifest.xml" \
    -S "$app/src/main/res" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"

store="$target/classes/org/tempuri/service.p12"
mkdir -p "$(dirname "$store")"
rm -f "$store"
keytool -genkeypair -keystore "$store" -storetype PKCS12 -storepass stand-in -alias service -keyalg RSA \
    -validity 3650 -dname CN=Service -ext SAN=dns:soap-one.example,dns:soap-two.example,dns:service.example,\
dns:admin.service-one.example,dns:gp.service-two.example,dns:admin.portal.example
