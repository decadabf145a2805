#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): puts the classes of the AARs that
# dependency:copy-dependencies left in target/aar on the class path, links the app's and the
# libraries' resources with Debian's aapt into target/resources.ap_ and R.java, and writes the
# configuration Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
GEN=$T/generated-sources/r
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$GEN"

res_args=()
pacotes=()
for aar in "$T"/aar/*.aar; do
    dir=${aar%.aar}
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        # aapt 1 does not read some aapt2-era XML: fix the unpacked copies.
        if [ -d "$dir/res" ]; then
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
                -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
            find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
        fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"
        done
    fi
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        pacotes+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

# aapt 1 has no 'navigation' type: the graphs are linked as xml and aliased in R.navigation below.
rm -rf "$T/res"
cp -r src/main/res "$T/res"
mkdir -p "$T/res/xml"
navs=()
for nav in "$T"/res/navigation/*.xml; do
    [ -f "$nav" ] || continue
    mv "$nav" "$T/res/xml/"
    navs+=("$(basename "$nav" .xml)")
done
rmdir "$T/res/navigation" 2>/dev/null || true

extra=$(IFS=:; echo "${pacotes[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S "$T/res" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J "$GEN" -F "$T/resources.ap_"

R=$GEN/avd/RadioPalmaresFM/R.java
# Drop the javadoc of every generated R (halves compile time) and add R.navigation.
find "$GEN" -name R.java -exec sed -i -e '/^\s*\/\*\*/,/\*\//d' {} +
{
    sed '$d' "$R"
    echo "    public static final class navigation {"
    for n in "${navs[@]}"; do echo "        public static final int $n = R.xml.$n;"; done
    echo "    }"
    echo "}"
} > "$R.tmp" && mv "$R.tmp" "$R"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=avd.RadioPalmaresFM
PROPS
