#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved and runs Debian's aapt to make R and the resource APK.
# Called by Maven in generate-sources with the app package as $1, from the project root.
set -euo pipefail
pkg="$1"
t=target
mkdir -p "$t/aars" "$t/classes" "$t/test-classes" "$t/generated-sources/aapt" "$t/aapt"
res_args=()
extra=()
unpack() { # $1 = list file, $2 = classes folder
  [ -s "$1" ] || return 0
  tr ':' '\n' < "$1" | while read -r aar; do
    [ -n "$aar" ] || continue
    d="$t/aars/$(basename "$aar" .aar)"
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && unzip -qo "$aar" -d "$d"
      if [ -d "$d/res" ]; then
        grep -rl '<id name=' "$d/res" | xargs -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' || true
      fi
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
      done
    fi
    echo "$d"
  done
}
mapfile -t main_dirs < <(unpack "$t/aars-main.txt" "$t/classes")
unpack "$t/aars-test.txt" "$t/test-classes" > /dev/null
for d in "${main_dirs[@]}"; do
  if [ -d "$d/res" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    extra+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra_pkgs=$(IFS=:; echo "${extra[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/aapt" \
  --custom-package "$pkg" ${extra_pkgs:+--extra-packages "$extra_pkgs"} -F "$t/aapt/resources.apk"
cp src/main/AndroidManifest.xml "$t/aapt/AndroidManifest.xml"
