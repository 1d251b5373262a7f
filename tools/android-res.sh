#!/bin/bash
# Build step, run by pom.xml (generate-sources); needs Debian's aapt, android-framework-res and unzip.
# 1. Puts each AAR's classes.jar (and libs/*.jar) into target/classes (test-only AARs: target/test-classes),
#    which Maven puts first on every class path.
# 2. Links src/main/res and every AAR's res with aapt v1 into target/resources.ap_ (with src/main/assets)
#    and makes the library R classes in target/generated-sources/r.
# 3. Writes com/android/tools/test_config.properties, where Robolectric finds the manifest and resources.
set -euo pipefail
cd "$1"
T=target
FW=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1: folder of copied AARs, $2: classes folder
  find "$T/$1" -name '*.aar' | sort | while read -r aar; do
    d="$T/aar/$(basename "$aar" .aar)"
    rm -rf "$d" && mkdir -p "$d" "$2"
    unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
  done
}

if [ ! -f "$T/aar.stamp" ] || [ pom.xml -nt "$T/aar.stamp" ]; then
  rm -rf "$T/aar"
  unpack aar-main "$T/classes"
  unpack aar-test "$T/test-classes"
  touch "$T/aar.stamp"
fi

# Library res: app res first so it wins; aapt v1 wants <item type="id"> and knows no android:lStar (API 29).
res=() pkgs=()
for aar in $(find "$T/aar-main" -name '*.aar' | sort); do
  d="$T/aar/$(basename "$aar" .aar)"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar"\s*/>##g' {} +
    res+=(-S "$d/res")
  elif [ ! -s "$d/R.txt" ]; then
    continue # neither res nor an R class
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # coil3.core's R is one of the checked-in R.java files
  [ "$pkg" = coil3.core ] || pkgs+=("$pkg")
done

rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I "$FW" --min-sdk-version 26 --target-sdk-version 35 \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
# de.mivano.mpd's R is checked in
rm -f "$T/generated-sources/r/de/mivano/mpd/R.java"

mkdir -p "$T/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=de.mivano.mpd\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
