#!/usr/bin/env bash
# Android resources for the Maven build, run in generate-sources (app/pom.xml):
# puts the AndroidX AARs' classes among the app's classes (Robolectric's among the test classes), packages src/main/res, the assets and
# the AARs' res/ with Debian's aapt into target/resources.apk, writes R (com.hk.zenvenix.R, plus R
# for the AndroidX packages that have none in src/main/java) and Robolectric's test_config.properties.
set -euo pipefail
app=$(cd "$(dirname "$0")" && pwd)
top=$(dirname "$app")
out=$app/target
gen=$out/generated-sources/aapt
mkdir -p "$out/classes" "$gen" "$out/test-classes/com/android/tools"

res=(-S "$top/src/main/res")
extra=()
for file in "$out"/aar/*.aar; do
    aar=${file%.aar}
    rm -rf "$aar" && unzip -qo "$file" -d "$aar"
    if [ -f "$aar/classes.jar" ]; then
        unzip -qo "$aar/classes.jar" -x 'META-INF/*' -d "$out/classes"
    fi
    if [ -d "$aar/res" ]; then
        # Debian's aapt rejects <id name="x"/> as a value; the same id as an item it takes.
        find "$aar/res" -path '*/values*' -name '*.xml' \
            -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$aar/res")
    fi
    pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    if [ -n "$pkg" ] && [ ! -f "$top/src/main/java/${pkg//.//}/R.java" ]; then
        extra+=("$pkg")
    fi
done

# Robolectric's own AARs (test scope): their classes only, among the test classes.
for file in "$out"/aar-test/*.aar; do
    unzip -p "$file" classes.jar > "$out/aar-test/classes.jar"
    unzip -qo "$out/aar-test/classes.jar" -x 'META-INF/*' -d "$out/test-classes"
done

aapt package -f -m --auto-add-overlay \
    -M "$top/src/main/AndroidManifest.xml" "${res[@]}" -A "$top/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" --custom-package com.hk.zenvenix \
    --extra-packages "$(IFS=:; echo "${extra[*]}")" \
    -F "$out/resources.apk"

# src/main/java/androidx/**/R.java extend com.hk.zenvenix.R's inner classes: each must exist and
# not be final, also for a type that has no resource here.
r=$gen/com/hk/zenvenix/R.java
sed -i 's/public static final class /public static class /' "$r"
for type in anim animator array attr bool color dimen drawable id integer interpolator layout mipmap string style styleable xml; do
    grep -q "public static class $type " "$r" || sed -i "0,/^public final class R {/s//&\n    public static class $type {\n    }/" "$r"
done

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.apk
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.hk.zenvenix
PROPS
