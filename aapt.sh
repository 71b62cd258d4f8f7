# Unpacks each AAR that the build copied to target/aars: its classes go into target/classes (the
# compile and test class path), its res into Debian's aapt, which writes R for the app and for each
# library, and the resource package that Robolectric reads through test_config.properties.
set -e
t=target; mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
S=""; P=""
for a in $t/aars/*.aar; do
  n=$(basename $a .aar); d=$t/aars/$n; mkdir -p $d; (cd $d && unzip -qo ../$n.aar)
  [ -f $d/classes.jar ] && (cd $t/classes && unzip -qo ../aars/$n/classes.jar -x 'META-INF/*' 2>/dev/null || true)
  if [ -d $d/res ]; then S="$S -S $d/res"; pk=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); P="$P${P:+:}$pk"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$P"
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.garritor.smarttool.fastemail
P
