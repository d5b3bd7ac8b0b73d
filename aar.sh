# Unpacks the AARs that Maven copied to target/aar (classes into target/classes or target/test-classes) and
# makes R and target/resources.ap_ with Debian's aapt. Run by exec-maven-plugin from pom.xml.
set -e
cd target
S= P=
for a in aar/*/*.aar; do
  d=${a%.aar} o=classes
  case $a in aar/test/*) o=test-classes;; esac
  rm -rf $d && mkdir -p $o && unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ ! -f $j ] || unzip -qo $j -d $o; done
  [ ! -d $d/res ] || S="$S -S $d/res"
  [ ! -s $d/R.txt ] || P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
find aar -path '*/res/values*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} -J generated-sources/r -F resources.ap_
