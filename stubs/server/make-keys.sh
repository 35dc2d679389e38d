#!/bin/bash
# Regenerates the server stand-in's keystore.jks, truststore.jks and hosts (all in this folder).
# The certificate names every https host the app's code calls, plus localhost; the hosts file maps
# the same names to the loopback address. schemas.android.com is an XML namespace, not a host the
# app calls, so it is left out. Run from anywhere: bash stubs/server/make-keys.sh
set -e
here="$(cd "$(dirname "$0")" && pwd)"
src="$here/../../src"
hosts=$(grep -rhoE 'https?://[a-zA-Z0-9.-]+' "$src" | sed -E 's#https?://##' | grep -v '^schemas\.android\.com$' | sort -u)
san=$(for h in $hosts localhost; do printf 'dns:%s,' "$h"; done)
cd "$here"
rm -f keystore.jks truststore.jks standin.cer
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 36500 \
    -dname "CN=www.app-server.example, O=server stand-in" -ext "SAN=${san%,}" \
    -keystore keystore.jks -storetype JKS -storepass changeit -keypass changeit
keytool -exportcert -alias standin -keystore keystore.jks -storepass changeit -file standin.cer
keytool -importcert -noprompt -alias standin -file standin.cer \
    -keystore truststore.jks -storetype JKS -storepass changeit
rm -f standin.cer
echo "127.0.0.1 localhost $(echo $hosts)" > hosts
echo "made keystore.jks, truststore.jks, hosts for: $(echo $hosts) localhost"
