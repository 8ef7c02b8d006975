#!/bin/bash
# Unpacks the AAR dependencies (classes into target/classes, res for aapt) and runs
# Debian's aapt, which writes ae.dalriza.R, the libraries' R classes and the resource APK
# that Robolectric reads through com/android/tools/test_config.properties.
set -e
cd "$(dirname "$0")/.."
T=target; A=$T/aar; GEN=$T/generated-sources/r
mkdir -p $A/x $GEN $T/classes $T/test-classes/com/android/tools
RES=""; PKGS=""
for f in $A/files/*.aar; do
	n=$(basename "$f" .aar); d=$A/x/$n
	rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
	[ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes -x 'META-INF/*'
	for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes -x 'META-INF/*'; done
	if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
		sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' "$d"/res/values*/*.xml 2>/dev/null || true
		RES="$RES -S $d/res"
		PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
	fi
done
aapt package -f -m -J $GEN -M src/main/AndroidManifest.xml -S src/main/res $RES -A src/main/assets \
	--auto-add-overlay ${PKGS:+--extra-packages ${PKGS#:}} \
	-I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=ae.dalriza
P
