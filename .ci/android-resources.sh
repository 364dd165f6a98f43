#!/usr/bin/env bash
# Run by the pom (generate-sources): unpacks the AARs that maven-dependency-plugin copied, puts their
# classes on the class paths, and runs Debian's aapt over every part's res/ and the AARs' res/,
# writing R for every package and the resources apk that Robolectric reads.
set -euo pipefail
aars=$1 classes=$2 test_classes=$3 staged=$4 apk=$5 framework=$6
mkdir -p "$classes" "$test_classes"
res_args=() packages=()
while IFS= read -r aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  fi
  case "$aar" in
    "$aars"/androidx/test/*) out=$test_classes ;;
    *) out=$classes ;;
  esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
  done
  [ "$out" = "$classes" ] || continue
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done < <(find "$aars" -name '*.aar' | sort)
app_res=()
for part in 0*/; do
  [ -d "${part}src/main/res" ] && app_res+=(-S "${part}src/main/res")
done
packages+=(com.obvizo.v2.ad.facebook com.obvizo.v2.classicV3)
extra=$(printf '%s\n' "${packages[@]}" | grep . | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay \
  -M 001_v2/src/main/AndroidManifest.xml -I "$framework" \
  "${app_res[@]}" "${res_args[@]}" \
  --extra-packages "$extra" -J "$staged" -A 001_v2/src/main/assets -F "$apk"
# Some resources keep their ids of an aapt2 build (incl. feature packages 0x7b and 0x78): move
# them to those ids, in the apk and in every R.java.
shopt -s nullglob
python3 .ci/resource-ids.py "$apk" "$staged" 0*/src/main/resource-ids/*.txt
