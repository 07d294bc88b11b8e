#!/usr/bin/env python3
"""Builds src/main/assets/Country.db, the prebuilt database that CountryDataBaseHelper copies.

The data comes from three packages of the npm registry, fetched with npm into a temporary folder:
world-countries (names, codes, capitals, regions, currencies, ...), countries-and-timezones
(time zones) and countries-list (languages with their native names, and capitals that
world-countries lacks). Flags are missing art here: each is a small solid PNG in a colour taken
from the country's code.

The code reads the table with "select *" by column index, so the column order is fixed. The list
shows the rows in table order, so they go in by name. The quiz draws ids from 0-249 and skips the
ids in SKIPPED_IDS, so countries without a capital get those ids and every other id holds one.

Usage: python3 tools/make_country_db.py [output path]
"""
import json
import os
import sqlite3
import struct
import subprocess
import sys
import tempfile
import unicodedata
import zlib

PACKAGES = ["world-countries@5.1.0", "countries-and-timezones@3.11.0", "countries-list@3.4.1"]
SKIPPED_IDS = [0, 9, 31, 56, 97, 118, 119, 131, 249]
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
COLUMNS = ["id INTEGER", "name TEXT", "topLevelDomain TEXT", "alpha3Code TEXT", "callingCodes TEXT",
           "capital TEXT", "altSpellings TEXT", "region TEXT", "subregion TEXT", "latlng TEXT",
           "demonym TEXT", "area TEXT", "timezones TEXT", "borders TEXT", "nativeName TEXT",
           "numericCode TEXT", "currencies TEXT", "languages TEXT", "flag BLOB"]


def load_packages(folder):
    subprocess.run(["npm", "install", "--no-save", "--no-audit", "--no-fund", "--silent", *PACKAGES],
                   cwd=folder, check=True)
    modules = os.path.join(folder, "node_modules")

    def read(path):
        with open(os.path.join(modules, path), encoding="utf-8") as f:
            return json.load(f)

    timezones = subprocess.run(
        ["node", "-e", "process.stdout.write(JSON.stringify(require('countries-and-timezones').getAllCountries()))"],
        cwd=folder, check=True, capture_output=True).stdout
    return (read("world-countries/countries.json"), json.loads(timezones),
            read("countries-list/countries.min.json"), read("countries-list/languages.all.min.json"))


def flag_png(code):
    """A 48x32 PNG of one solid colour, taken from the country's code."""
    colour = struct.pack(">I", zlib.crc32(code.encode()))[1:]
    rows = b"".join(b"\0" + colour * 48 for _ in range(32))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))

    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", 48, 32, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b""))


def sort_key(country):
    # Letters with accents sort as their plain letter, so Åland Islands comes before Albania.
    name = unicodedata.normalize("NFKD", country["name"]["common"])
    return "".join(c for c in name if not unicodedata.combining(c)).lower()


def calling_codes(idd):
    suffixes = idd.get("suffixes", [])
    if not idd.get("root"):
        return []
    # Countries such as the US list hundreds of area codes behind their root: keep the root.
    if not suffixes or len(suffixes) > 3:
        return [idd["root"]]
    return [idd["root"] + s for s in suffixes]


def native_name(country):
    native = country["name"].get("native", {})
    others = [n for code, n in native.items() if code != "eng"] or list(native.values())
    return others[0]["common"] if others else country["name"]["common"]


def row(country, timezones, listed, languages):
    code2 = country["cca2"]
    extra = listed.get(code2, {})
    capital = (country.get("capital") or [extra.get("capital") or ""])[0]
    area = country.get("area")
    return [
        country["name"]["common"],
        json.dumps(country.get("tld", []), ensure_ascii=False),
        country["cca3"],
        json.dumps(calling_codes(country.get("idd", {}))),
        capital,
        json.dumps(country.get("altSpellings", []), ensure_ascii=False),
        country.get("region", ""),
        country.get("subregion", ""),
        json.dumps(country.get("latlng", [])),
        country.get("demonyms", {}).get("eng", {}).get("m", ""),
        "" if area is None else str(area),
        json.dumps(timezones.get(code2, {}).get("timezones", [])),
        json.dumps(country.get("borders", [])),
        native_name(country),
        country.get("ccn3", ""),
        json.dumps([{"code": c, "name": v.get("name"), "symbol": v.get("symbol")}
                    for c, v in country.get("currencies", {}).items()], ensure_ascii=False),
        json.dumps([{"name": languages[l]["name"], "nativeName": languages[l]["native"]}
                    for l in extra.get("languages", []) if l in languages], ensure_ascii=False),
        flag_png(country["cca3"]),
    ]


def main():
    out = sys.argv[1] if len(sys.argv) > 1 else os.path.join(ROOT, "src", "main", "assets", "Country.db")
    with tempfile.TemporaryDirectory() as folder:
        countries, timezones, listed, languages = load_packages(folder)
    rows = [row(c, timezones, listed, languages) for c in sorted(countries, key=sort_key)]

    # Countries without a capital take the skipped ids; the rest take the others in name order,
    # then what is left of the skipped ones and the ids past 249.
    missing = sum(1 for r in rows if not r[4])
    if missing > len(SKIPPED_IDS):
        sys.exit("more countries without a capital than skipped ids")
    skipped = SKIPPED_IDS[:missing]
    others = [i for i in range(250) if i not in SKIPPED_IDS] + SKIPPED_IDS[missing:] + list(range(250, len(rows)))

    if os.path.exists(out):
        os.remove(out)
    db = sqlite3.connect(out)
    db.execute("CREATE TABLE CountryInfo (" + ", ".join(COLUMNS) + ")")
    for r in rows:
        country_id = others.pop(0) if r[4] else skipped.pop(0)
        db.execute("INSERT INTO CountryInfo VALUES (" + ", ".join("?" * len(COLUMNS)) + ")", [country_id] + r)
    db.execute("PRAGMA user_version = 1")
    db.commit()
    db.execute("VACUUM")
    db.close()
    print(f"{out}: {len(rows)} countries")


if __name__ == "__main__":
    main()
