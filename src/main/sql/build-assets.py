#!/usr/bin/env python3
"""Builds the bundled SQLite databases (assets) from the SQL text next to this script.

Usage: python3 src/main/sql/build-assets.py OUTDIR

Each src/main/sql/<name>.sql becomes OUTDIR/<name>.sqlite; an old file is deleted first. The SQL
sets PRAGMA user_version itself.
"""

import glob
import os
import sqlite3
import sys


def build(sql_path, out_dir):
	name = os.path.splitext(os.path.basename(sql_path))[0]
	db_path = os.path.join(out_dir, name + ".sqlite")
	for path in (db_path, db_path + "-journal"):
		if os.path.exists(path):
			os.remove(path)
	with open(sql_path, encoding="utf-8") as f:
		script = f.read()
	connection = sqlite3.connect(db_path)
	try:
		connection.executescript(script)
		connection.commit()
	finally:
		connection.close()
	return db_path


def main(argv):
	if len(argv) != 2:
		sys.stderr.write("usage: build-assets.py OUTDIR\n")
		return 2
	out_dir = argv[1]
	os.makedirs(out_dir, exist_ok=True)
	sql_dir = os.path.dirname(os.path.abspath(__file__))
	sql_files = sorted(glob.glob(os.path.join(sql_dir, "*.sql")))
	if not sql_files:
		sys.stderr.write("no .sql files in " + sql_dir + "\n")
		return 1
	for sql_path in sql_files:
		print("built " + build(sql_path, out_dir))
	return 0


if __name__ == "__main__":
	sys.exit(main(sys.argv))
