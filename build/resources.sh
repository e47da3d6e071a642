#!/usr/bin/env bash
# Unpacks the AARs' classes next to ours, makes R for the app and each AAR with aapt, and the
# resource apk that Robolectric loads.
set -euo pipefail
target=target; aar=$target/aar; gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res=(-S src/main/res); pkgs=()
for a in "$aar"/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  out=$target/classes; case ${d##*/} in androidx.test.*) out=$target/test-classes;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
  # androidx (pulled in by firebase-messaging) repeats the support library's resources under
  # incompatible formats: its resources are left out, the support library's serve its R too.
  case ${d##*/} in androidx.*) ;; *) [ -d "$d/res" ] && res+=(-S "$d/res");; esac
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$PWD/$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.evmemex
P
