#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into $1: their classes.jar and libs/*.jar go into the class
# output $2, and their res is linked with the app's src/main/res by Debian's aapt into R classes
# (the app's package and every library's) under $3 and the resource package $4 that Robolectric reads.
set -euo pipefail
aars=$1 classes=$2 rdir=$3 apk=$4
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$classes" "$rdir"
res=() pkgs=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -q -o "$jar" -d "$classes" -x "META-INF/*" || [ $? -eq 11 ]  # 11: no META-INF to leave out
  done
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
out=$(aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$rdir" -F "$apk" --extra-packages "$extra" 2>&1) || { echo "$out" >&2; exit 1; }
