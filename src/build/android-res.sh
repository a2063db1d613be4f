#!/usr/bin/env bash
# Unpacks the library AARs onto the class path and runs Debian's aapt over the app's and the
# libraries' resources: R for the app and for each library package, the resources apk and
# Robolectric's test_config.properties.   Usage: android-res.sh BASEDIR BUILD_DIR PACKAGE
set -euo pipefail
base=$1; build=$2; pkg=$3
aars=$build/aars; out=$build/aar; gen=$build/generated-sources/r
stamp=$build/android-res.stamp
sum=$( (ls -l "$aars"/*/ ; find "$base/src/main/res" "$base/src/main/assets" "$base/src/main/AndroidManifest.xml" "$0" -type f -exec md5sum {} + ; echo "$pkg") 2>/dev/null | md5sum)
if [ -f "$stamp" ] && [ "$(cat "$stamp")" = "$sum" ] && [ -d "$build/classes/androidx" ]; then exit 0; fi
rm -rf "$out" "$gen" "$build/lib-r"; mkdir -p "$out" "$gen" "$build/lib-r" "$build/classes" "$build/test-classes"

resdirs=()
for kind in main test; do
  [ -d "$aars/$kind" ] || continue
  dest=$build/classes; [ $kind = test ] && dest=$build/test-classes
  for aar in "$aars/$kind"/*.aar; do
    name=$(basename "$aar" .aar); dir=$out/$name
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$dest" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*'; done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
        -e 's#<dimen name="([^"]*)">([-0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
      resdirs+=(-S "$dir/res")
      lp=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      [ -f "$dir/R.txt" ] && cat "$dir/R.txt" >> "$build/lib-r/$lp.txt"
    fi
  done
done

manifest=$build/AndroidManifest.xml
# the store app (another package) is named by title_app_name, the name its toolbar shows
label=app_name; [ "$pkg" = com.app.lapakcod ] || label=title_app_name
sed -e "s/package=\"com.app.lapakcod\"/package=\"$pkg\"/" -e "s/android:label=\"@string\/app_name\"/android:label=\"@string\/$label\"/" \
  "$base/src/main/AndroidManifest.xml" > "$manifest"
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --max-res-version 29 -M "$manifest" --custom-package com.app.lapakcod \
  -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" "${resdirs[@]}" "${assets[@]}" \
  -J "$gen" --output-text-symbols "$build" -F "$build/resources.ap_"

for f in "$build"/lib-r/*.txt; do
  p=$(basename "$f" .txt); mkdir -p "$gen/${p//.//}"
  awk -v pkg="$p" 'FNR==NR {k=$2" "$3; v=$0; sub(/^[^ ]+ [^ ]+ [^ ]+ /,"",v); val[k]=v; next}
    {k=$2" "$3; if (k in seen) next; seen[k]=1; if (!(k in val)) next
     body[$2]=body[$2] "    public static final " ($1=="int[]"?"int[] ":"int ") $3 " = " val[k] ";\n"}
    END {print "package " pkg ";\n\npublic final class R {"; for (t in body) printf "  public static final class %s {\n%s  }\n", t, body[t]; print "}"}' \
    "$build/R.txt" "$f" > "$gen/${p//.//}/R.java"
done

mkdir -p "$build/test-classes/com/android/tools"
cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_merged_assets=$base/src/main/assets
android_resource_apk=$build/resources.ap_
android_custom_package=com.app.lapakcod
PROPS
echo "$sum" > "$stamp"
