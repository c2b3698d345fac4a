#!/usr/bin/env bash
# Run by the build (generate-sources): unpacks each AAR into target/aar/<name>, then Debian's aapt writes R
# for the app and for each library package, and the resource apk that Robolectric reads (target/res.apk).
set -e
cd "$(dirname "$0")/.."
res=(-S src/main/res)
packages=()
for aar in target/aar-files/*.aar; do
  dir=target/aar/$(basename "$aar" .aar)
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "../../../$aar")
  fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  # The old support library (brought by facebook-share) repeats androidx's attributes: its code is kept, its res not.
  [ -d "$dir/res" ] && [[ "$package" != android.support.* ]] && res+=(-S "$dir/res")
  [ -n "$package" ] && packages+=("$package")
done
mkdir -p target/generated-sources/r
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J target/generated-sources/r -M src/main/AndroidManifest.xml "${res[@]}" --auto-add-overlay \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk -F target/res.apk
