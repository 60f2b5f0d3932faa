#!/usr/bin/env bash
# Starts PostgreSQL 15 and prepares the module's database from isporuke.properties:
#   bash db/baza.sh [database] [novo]
# The database (default: the one in the url) is created and loaded with schema.sql and demo.sql
# when it does not exist; "novo" drops it first, so it starts from the demo data again.
set -euo pipefail
cd "$(dirname "$0")/.."
svojstvo() { sed -n "s/^$1=//p" isporuke.properties; }
KORISNIK=$(svojstvo korisnik)
LOZINKA=$(svojstvo lozinka)
BAZA=${1:-$(svojstvo url | sed 's#.*/##')}
if [ ! -x /usr/lib/postgresql/15/bin/postgres ]; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql
fi
pg_lsclusters -h | grep -q '^15 *main .* online' || pg_ctlcluster 15 main start
upit() { runuser -u postgres -- psql -v ON_ERROR_STOP=1 -q -tA "$@"; }
if [ -z "$(upit -c "SELECT 1 FROM pg_roles WHERE rolname = '$KORISNIK'")" ]; then
  upit -c "CREATE ROLE \"$KORISNIK\" LOGIN"
fi
upit -c "ALTER ROLE \"$KORISNIK\" PASSWORD '$LOZINKA'"
if [ "${2:-}" = novo ]; then
  upit -c "DROP DATABASE IF EXISTS \"$BAZA\""
fi
if [ -z "$(upit -c "SELECT 1 FROM pg_database WHERE datname = '$BAZA'")" ]; then
  upit -c "CREATE DATABASE \"$BAZA\" OWNER \"$KORISNIK\""
  PGPASSWORD=$LOZINKA psql -h localhost -U "$KORISNIK" -d "$BAZA" -v ON_ERROR_STOP=1 -q -f db/schema.sql -f db/demo.sql >/dev/null
fi
