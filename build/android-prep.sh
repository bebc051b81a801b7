#!/usr/bin/env bash
# Runs in generate-sources (via exec-maven-plugin), after maven-dependency-plugin has copied
# every AAR file into target/aars/main/ and target/aars/test/.
#  1. classes.jar + libs/*.jar of main AARs -> target/classes ; of test AARs -> target/test-classes
#  2. aapt package: app res + every AAR res -> R.java for app + every library package, and a resource apk
set -euo pipefail
BASE="${1:?basedir}"
T="$BASE/target"
FRAMEWORK="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
APP_PKG="${2:?app package}"
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/aapt"

# 0. unzip each copied .aar into a folder of the same name (without .aar)
for kind in main test; do
  [[ -d "$T/aars/$kind" ]] || continue
  for f in "$T"/aars/$kind/*.aar; do
    [[ -f "$f" ]] || continue
    d="${f%.aar}"
    if [[ ! -d "$d" || "$f" -nt "$d" ]]; then rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"; fi
  done
done

# 0b. make aapt2-era library values digestible for aapt v1
#   <id name="x"/>                         -> <item type="id" name="x"/>
#   <attr format="float" name="android:y"/> -> <attr name="android:y"/>  (framework attrs may not be redefined)
for f in "$T"/aars/main/*/res/values*/*.xml; do
  [[ -f "$f" ]] || continue
  perl -0pi -e 's/<id(\s+)name=/<item type="id"$1name=/g; s/<attr\s+format="[^"]*"\s+name="(android:[^"]+)"/<attr name="$1"/g; s/<attr\s+name="(android:[^"]+)"\s+format="[^"]*"/<attr name="$1"/g' "$f"
done

unpack_classes() { # $1 = aar dir, $2 = dest
  local d="$1" dest="$2"
  if [[ -f "$d/classes.jar" ]]; then unzip -qo "$d/classes.jar" -d "$dest"; fi
  if [[ -d "$d/libs" ]]; then
    for j in "$d"/libs/*.jar; do [[ -f "$j" ]] || continue; unzip -qo "$j" -d "$dest"; done
  fi
  return 0
}
for d in "$T"/aars/main/*/; do unpack_classes "$d" "$T/classes"; done
if [[ -d "$T/aars/test" ]]; then for d in "$T"/aars/test/*/; do unpack_classes "$d" "$T/test-classes"; done; fi
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"

# the app's res, copied with a public.xml that pins every resource the committed R.java names and
# res/ defines to R.java's number (R.java stays the app's R class)
APP_RES="$T/aapt/app-res"
rm -rf "$APP_RES"; cp -r "$BASE/src/main/res" "$APP_RES"
perl "$BASE/build/public-pins.pl" "$BASE/src/main/java/${APP_PKG//.//}/R.java" "$APP_RES" > "$T/aapt/public.xml"
mv "$T/aapt/public.xml" "$APP_RES/values/public.xml"
# aapt v1 pins only ids declared in values: declare the layouts' @+id there too
{ echo '<resources>'; grep -rhoE '"@\+id/\w+"' "$APP_RES/layout" | sort -u | sed 's/"@+id\/\(.*\)"/  <item type="id" name="\1"\/>/'; echo '</resources>'; } > "$APP_RES/values/app_ids.xml"

# resource dirs + packages of libraries that carry resources (order: as unpacked, sorted)
RES_ARGS=(-S "$APP_RES")
PKGS=()
for d in "$T"/aars/main/*/; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  has_res=0
  if [[ -d "$d/res" ]] && [[ -n "$(ls -A "$d/res" 2>/dev/null)" ]]; then has_res=1; RES_ARGS+=(-S "$d/res"); fi
  if [[ $has_res == 1 ]] || [[ -s "$d/R.txt" ]]; then
    [[ -n "$pkg" && "$pkg" != "$APP_PKG" ]] && PKGS+=("$pkg")
  fi
done
# aapt v1 wants an id to exist before a layout refers to it with @id/ (aapt2 does not): declare every
# @id/ that library or app resources use in a generated values file, passed as the last resource dir
GEN_RES="$T/aapt/generated-res"
rm -rf "$GEN_RES"; mkdir -p "$GEN_RES/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep -rhoE '"@id/[A-Za-z0-9_.]+"' "$BASE/src/main/res" "$T"/aars/main/*/res 2>/dev/null | sed 's/"@id\/\(.*\)"/\1/' | sort -u | sed 's/.*/  <item type="id" name="&"\/>/'
  echo '</resources>'
} > "$GEN_RES/values/generated_ids.xml"
RES_ARGS+=(-S "$GEN_RES")

EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${RES_ARGS[@]}" \
  --extra-packages "$EXTRA" \
  -J "$T/generated-sources/r" \
  -F "$T/aapt/resources.ap_"
set +x
# the committed R.java is the app's R class: drop aapt's, after checking that every pin held
GEN_R="$T/generated-sources/r/${APP_PKG//.//}/R.java"
perl -ne 'print "$1 $2\n" if /name="([^"]+)" id="(0x[0-9a-f]+)"/' "$APP_RES/values/public.xml" | sed 's/\./_/g' | while read -r name id; do
  grep -q "int $name=$id;" "$GEN_R" || { echo "android-prep: pin $name=$id not kept by aapt" >&2; exit 1; }
done
rm -f "$GEN_R"
