#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes, res into a
# folder each) and runs aapt over the app's and the AARs' resources: R.java and resources.ap_.
# stubs/res comes first, so its stand-in settings win over the app's values.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf "$t/aar-res" "$t/generated-sources/r"
mkdir -p "$t/classes" "$t/aar-res" "$t/generated-sources/r"
res_args=() packages=(com.brabelor.rateus unnamed)
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  case "$name" in androidx.test.*) # test-only AARs (Robolectric's): classes for the tests alone
    mkdir -p "$t/test-classes"; unzip -qo "$aar" classes.jar -d "$t/aar-res/$name"
    unzip -qo "$t/aar-res/$name/classes.jar" -d "$t/test-classes"; continue ;;
  esac
  dir="$t/aar-res/$name"
  mkdir -p "$dir"
  unzip -qo "$aar" classes.jar AndroidManifest.xml 'res/*' -d "$dir" 2>/dev/null || true
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$t/classes"
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S stubs/res -S src/main/res "${res_args[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
