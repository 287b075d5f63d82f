#!/bin/bash
# Unpacks the support library AARs onto the class paths and compiles the app's resources with aapt.
# Arguments: the build directory, framework-res.apk, the JDK's jar tool.
set -euo pipefail
target="$1"; framework="$2"; jar="$3"
base="$(cd "$(dirname "$0")/.." && pwd)"

unpack() { # AAR folder, class output folder
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$target/aars/unpacked/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    (cd "$dir" && "$jar" xf "$aar")
    if [ -f "$dir/classes.jar" ]; then (cd "$2" && "$jar" xf "$dir/classes.jar"); fi
  done
}
unpack "$target/aars/main" "$target/classes"
unpack "$target/aars/test" "$target/test-classes"
rm -rf "$target/classes/META-INF" "$target/test-classes/META-INF"

appcompat="$(ls -d "$target"/aars/unpacked/appcompat-v7-*)"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  -S "$base/src/main/res" -S "$appcompat/res" \
  --extra-packages android.support.v7.appcompat:android.support.v4:android.support.compat:android.support.coreui:android.support.coreutils:android.support.fragment:android.support.mediacompat:android.support.graphics.drawable:android.support.graphics.drawable.animated
