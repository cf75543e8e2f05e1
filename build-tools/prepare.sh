#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources): lays out what an Android Gradle build would.
#  1. copies src/main/java less the files in EXCLUDED (pom.xml's excluded.sources) to target/src-main;
#  2. unpacks each AAR's classes.jar and libs/*.jar into target/classes (test-only AARs into
#     target/test-classes), moving an AAR built on the old support library alone to AndroidX (jetify.rules);
#  3. compiles the AARs' and the app's resources with aapt2 and links them against the framework,
#     writing the R classes to target/generated-sources/r and target/resources.ap_.
set -euo pipefail
basedir=$1; framework=$2
target=$basedir/target
src=$basedir/src/main/java

rm -rf "$target/src-main"; mkdir -p "$target/src-main"
(cd "$src" && find . -type f \( -name '*.java' -o -name '*.kt' \)) | sed 's|^\./||' | sort > "$target/all-sources.txt"
printf '%s\n' ${EXCLUDED:-} | sed '/^$/d' | sort > "$target/excluded-sources.txt"
comm -23 "$target/all-sources.txt" "$target/excluded-sources.txt" > "$target/built-sources.txt"
tar -C "$src" -cf - -T "$target/built-sources.txt" | tar -C "$target/src-main" -xf -
missing=$(comm -13 "$target/all-sources.txt" "$target/excluded-sources.txt")
[ -z "$missing" ] || { echo "excluded.sources names files that do not exist: $missing" >&2; exit 1; }

unpack() { # aar dir, classes dir
  local aar=$1 out=$2 name dir
  name=$(basename "$aar" .aar); dir=$target/aars-unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    if unzip -p "$dir/classes.jar" | grep -a 'android/support/' >/dev/null \
      && ! unzip -p "$dir/classes.jar" | grep -a 'androidx/' >/dev/null; then
      java -cp "$target/jetifier/*" org.pantsbuild.jarjar.Main process "$basedir/build-tools/jetify.rules" \
        "$dir/classes.jar" "$dir/classes-androidx.jar"
      mv "$dir/classes-androidx.jar" "$dir/classes.jar"
      find "$dir/res" -name '*.xml' -exec sed -i 's/android\.support\.v7\.widget\.Toolbar/androidx.appcompat.widget.Toolbar/g' {} +
    fi
  fi
  mkdir -p "$out"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  return 0
}
flats=(); packages=()
for aar in "$target"/aars/main/*.aar; do
  unpack "$aar" "$target/classes"
  dir=$target/aars-unpacked/$(basename "$aar" .aar)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ -f "$dir/res.flata" ] || aapt2 compile --dir "$dir/res" -o "$dir/res.flata"
    flats+=("$dir/res.flata")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
for aar in "$target"/aars/test/*.aar; do
  [ -f "$target/aars/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

rm -rf "$target/res-app.flata" "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt2 compile --dir "$basedir/src/main/res" -o "$target/res-app.flata"
# Packages whose code uses R: the manifest's own, those that import another package's R, and
# those that use a bare R of their own package.
packages+=(app com.alvonex.cs.CallManager com.alvonex.landscape2 com.obmemex.sdk86easy app.binding
  app.com app.dialog app.slidemenu app.tutorial app.widget com.alvonex.cs.CallManager.callfilter
  com.alvonex.cs.CallManager.callforward com.alvonex.cs.CallManager.messaging com.alvonex.cs.MyAccount
  contactus general general.base.dialog general.base.dialog.fragment general.callerID
  general.html5gpage general.https_async general.retrofit)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
assets=(); [ -d "$basedir/src/main/assets" ] && assets=(-A "$basedir/src/main/assets")
aapt2 link -o "$target/resources.ap_" -I "$framework" --manifest "$basedir/src/main/AndroidManifest.xml" \
  --java "$target/generated-sources/r" --extra-packages "$extra" "${assets[@]}" \
  --auto-add-overlay "${flats[@]}" -R "$target/res-app.flata"
