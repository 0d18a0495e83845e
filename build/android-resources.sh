#!/usr/bin/env bash
# Links the app's resources with those of its AAR libraries (Debian's aapt v1), writes R classes for the
# app's packages and each library package, puts each AAR's classes on the class path (target/classes),
# and writes the properties from which Robolectric reads the linked resources.
set -euo pipefail
T="$1"; ROOT="$(cd "$(dirname "$0")/.." && pwd)"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGES="com.vallera.podifi.android.client.whitelabel.lib uk.co.galvibex.core uk.co.galvibex.coreui
 uk.co.galvibex.bartabs uk.co.galvibex.bartabsui uk.co.galvibex.flypayaccountui uk.co.galvibex.orderui
 uk.co.galvibex.payattableui uk.co.galvibex.walletui uk.co.galvibex.wallet uk.co.galvibex.loyalty
 uk.co.galvibex.order uk.co.galvibex.payattable uk.co.galvibex.simplevouchers co.uk.galvibex.simplevoucherspayattableui"
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || { echo "needs Debian's aapt and android-framework-res (apt-get install -y aapt android-framework-res)" >&2; exit 1; }
mkdir -p "$T/classes" "$T/aar" "$T/aar-res" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
STAMP="$T/aar-res/.stamp"
# unpack again whenever the AARs or this build step change
FINGERPRINT="$(ls "$T"/aar-files; cat "$0" "$ROOT/build/Jetify.java" | md5sum)"
[ "$(cat "$STAMP" 2>/dev/null)" = "$FINGERPRINT" ] || rm -f "$STAMP"
if [ ! -f "$STAMP" ]; then
  for f in "$T"/aar-files/*.aar; do
    rm -rf "$T/aar/$(basename "$f" .aar)"; unzip -qo "$f" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$T/aar/$(basename "$f" .aar)" 2>/dev/null || true
  done
fi
RES_ARGS=(); PACKAGES=()
for d in "$T"/aar/*/; do
  name="$(basename "$d")"
  if [ ! -f "$STAMP" ]; then
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes" -x 'META-INF/*'
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x 'META-INF/*'; done
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    if [ ! -f "$STAMP" ]; then
      rm -rf "$T/aar-res/$name"; cp -r "$d/res" "$T/aar-res/$name"
      # aapt v1 reads ids only in the <item type="id"/> form
      find "$T/aar-res/$name" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      # and layouts of support-library era AARs name their views by androidx names (as Jetifier would)
      find "$T/aar-res/$name" -name '*.xml' -path '*layout*' -exec sed -i -e 's#android\.support\.v7\.widget\.CardView#androidx.cardview.widget.CardView#g' -e 's#android\.support\.v7\.widget\.RecyclerView#androidx.recyclerview.widget.RecyclerView#g' {} +
    fi
    RES_ARGS+=(-S "$T/aar-res/$name")
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
if [ ! -f "$STAMP" ]; then
  # ViewPagerIndicator, FloatingSearchView (and its animator) are built against the old support library: point them at androidx
  # (as Jetifier would)
  ASM="$(ls "$HOME"/.m2/repository/org/ow2/asm/asm/9.*/asm-9.*.jar | sort -V | tail -1)"
  ASMC="$(ls "$HOME"/.m2/repository/org/ow2/asm/asm-commons/9.*/asm-commons-9.*.jar | sort -V | tail -1)"
  java -cp "$ASM:$ASMC" "$ROOT/build/Jetify.java" "$T/classes" com/viewpagerindicator com/arlib/floatingsearchview com/bartoszlipinski
fi
echo "$FINGERPRINT" > "$STAMP"
EXTRA="$(echo $APP_PACKAGES "${PACKAGES[@]}" | tr ' ' '\n' | grep -v '^com.vallera.podifi.android.client.whitelabel.lib$' | sort -u | paste -sd: -)"
mkdir -p "$T/assets"
# the app's own assets (the terms and privacy pages it falls back to)
if [ -d "$ROOT/src/main/assets" ]; then cp -R "$ROOT/src/main/assets/." "$T/assets/"; fi
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$T/generated-sources/r" \
  -M "$ROOT/src/main/AndroidManifest.xml" -S "$ROOT/src/main/res" "${RES_ARGS[@]}" -A "$T/assets" \
  -I "$FRAMEWORK" --extra-packages "$EXTRA" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_custom_package=com.vallera.podifi.android.client.whitelabel.lib
PROPS
