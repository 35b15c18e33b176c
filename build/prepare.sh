#!/usr/bin/env bash
# Build step run by Maven at generate-sources (see pom.xml):
#  1. links the sources to compile into target/src-main: src/main/java less the excluded files, and stubs/;
#  2. unpacks each AAR that Maven resolved: its classes onto the class path, its res/ and package for aapt;
#  3. generates the kotlinx.android.synthetic properties of each layout;
#  4. runs aapt: R classes and the resource apk that Robolectric loads.
set -euo pipefail
base=$1; target=$2; excludes=$3
mkdir -p "$target"
cd "$base"

# 1. sources
rm -rf "$target/src-main"; mkdir -p "$target/src-main"
set -f
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \)) | sed 's|^\./||' | while read -r f; do
  ex=0  # an entry !path takes a file back in
  for p in $excludes; do [[ $p != !* && $f == $p ]] && ex=1; done
  for p in $excludes; do [[ $p == !* && $f == ${p#!} ]] && ex=0; done
  [ $ex = 1 ] && continue
  mkdir -p "$target/src-main/$(dirname "$f")"; ln -s "$base/src/main/java/$f" "$target/src-main/$f"
done
set +f
# stubs/ files go in by their package paths too: kotlinc finds Java classes by folder
(cd stubs && find . -type f \( -name '*.java' -o -name '*.kt' \)) | sed 's|^\./||' | while read -r f; do
  mkdir -p "$target/src-main/$(dirname "$f")"; ln -s "$base/stubs/$f" "$target/src-main/$f"
done

# 2. AARs
mkdir -p "$target/aar" "$target/classes" "$target/test-classes"
resdirs=(); packages=(com.telterix.imagepicker)
unpack() { # list file, class folder
  [ -s "$1" ] || return 0
  for aar in $(tr ':' '\n' < "$1"); do
    dir="$target/aar/$(basename "$aar" .aar)-$(echo "$aar" | md5sum | cut -c1-8)"
    if [ ! -d "$dir" ]; then mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"; fi
    [ -f "$dir/classes.jar" ] && { unzip -q -o "$dir/classes.jar" -d "$2" || true; }
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"; done
    if [ "$2" = "$target/classes" ]; then
      [ -d "$dir/res" ] && resdirs+=(-S "$dir/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && [ -d "$dir/res" ] && packages+=("$pkg")
    fi
  done
}
unpack "$target/aars-main.txt" "$target/classes"
grep -vxFf <(tr ':' '\n' < "$target/aars-main.txt") <(tr ':' '\n' < "$target/aars-test.txt") > "$target/aars-test-only.txt" || true
unpack "$target/aars-test-only.txt" "$target/test-classes"

# 3. kotlinx.android.synthetic
syn="$target/generated-sources/synthetic"; rm -rf "$syn"
mkdir -p src/main/res/layout; python3 "$base/build/synthetic.py" src/main/res/layout "$syn" "$target/src-main"

# 4. aapt
gen="$target/generated-sources/r"; rm -rf "$gen"; mkdir -p "$gen" "$target/aapt"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${resdirs[@]}" -J "$gen" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" --output-text-symbols "$target/aapt" \
  -F "$target/aapt/resources.ap_"
